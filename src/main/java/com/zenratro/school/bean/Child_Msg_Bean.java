/*
 * Holds one child's record as six strings: an id plus name, sex, nationality, school and grade. It
 * is filled either through the full constructor or through the no-argument constructor followed by
 * setters. Nothing is validated or converted, so every value keeps whatever text the caller
 * supplied.
 */
package com.zenratro.school.bean;

/**
 * 孩子信息节点模型
 * 
 */
public class Child_Msg_Bean {
	private String id;
	private String childName;
	private String childSex;
	private String childNationality;
	private String childSchool;
	private String childGrade;
	/**
	 * Arguments are stored in the order given, with no null or empty checks, so a swapped argument
	 * silently lands in the wrong field.
	 */
	public Child_Msg_Bean(String id, String childName, String childSex,
			String childNationality, String childSchool, String childGrade) {
		super();
		this.id = id;
		this.childName = childName;
		this.childSex = childSex;
		this.childNationality = childNationality;
		this.childSchool = childSchool;
		this.childGrade = childGrade;
	}
	public Child_Msg_Bean() {
		super();
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getChildName() {
		return childName;
	}
	public void setChildName(String childName) {
		this.childName = childName;
	}
	public String getChildSex() {
		return childSex;
	}
	public void setChildSex(String childSex) {
		this.childSex = childSex;
	}
	public String getChildNationality() {
		return childNationality;
	}
	public void setChildNationality(String childNationality) {
		this.childNationality = childNationality;
	}
	public String getChildSchool() {
		return childSchool;
	}
	public void setChildSchool(String childSchool) {
		this.childSchool = childSchool;
	}
	public String getChildGrade() {
		return childGrade;
	}
	public void setChildGrade(String childGrade) {
		this.childGrade = childGrade;
	}
	@Override
	public String toString() {
		// Builds a debug string of all six fields; a null field prints as the text null.
		return "Child_Msg_Bean [id=" + id + ", childName=" + childName
				+ ", childSex=" + childSex + ", childNationality="
				+ childNationality + ", childSchool=" + childSchool
				+ ", childGrade=" + childGrade + "]";
	}
	
}
