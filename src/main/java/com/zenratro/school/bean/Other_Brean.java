/*
 * Carries two strings, an email and an isNation value. They are set together by the two-argument
 * constructor or separately through setters, and toString prints both.
 */
package com.zenratro.school.bean;

/**
 * 
 * 推荐国家节点模型
 *
 */
public class Other_Brean {
	private String email;
	private String isNation;
	/**
	 * Arguments are stored as given, with no format check on the email.
	 */
	public Other_Brean(String email, String isNation) {
		super();
		this.email = email;
		this.isNation = isNation;
	}
	
	public Other_Brean() {
		super();
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getIsNation() {
		return isNation;
	}
	public void setIsNation(String isNation) {
		this.isNation = isNation;
	}
	
	
	@Override
	public String toString() {
		return "Other_Brean [email=" + email + ", isNation=" + isNation + "]";
	}
	
}
