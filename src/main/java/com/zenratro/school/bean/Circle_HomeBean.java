/*
 * Represents one circle entry in a list: id, name, card and follower counts, picture URL,
 * introduction, and two status strings for follow and authentication state. Every field is a
 * String, so counts such as followNum arrive and leave as text. Instances are built with the
 * eight-argument constructor or empty and then filled by setters, and Circle_Home_ListBean and
 * Circle_Home_NewListBean hold lists of them.
 */
package com.zenratro.school.bean;

/**
 * 
 * 圈子列表模型类
 *
 */
public class Circle_HomeBean {
	private String id;
	private String name;
	private String cardNum;
	private String followNum;
	private String picUrl;
	private String introduce;
	private String isFollow;
	private String isAuthentication;
	public Circle_HomeBean() {
		super();
	}
	/**
	 * The eight strings are assigned by position; isFollow comes before isAuthentication, and
	 * passing them in the other order would still compile without error.
	 */
	public Circle_HomeBean(String id, String name, String cardNum,
			String followNum, String picUrl, String introduce, String isFollow,String isAuthentication) {
		super();
		this.id = id;
		this.name = name;
		this.cardNum = cardNum;
		this.followNum = followNum;
		this.picUrl = picUrl;
		this.introduce = introduce;
		this.isFollow = isFollow;
		this.isAuthentication = isAuthentication;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCardNum() {
		return cardNum;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	
	public String getFollowNum() {
		return followNum;
	}
	public void setFollowNum(String followNum) {
		this.followNum = followNum;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getIsFollow() {
		return isFollow;
	}
	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}
	public String getIsAuthentication() {
		return isAuthentication;
	}
	public void setIsAuthentication(String isAuthentication) {
		this.isAuthentication = isAuthentication;
	}
	@Override
	public String toString() {
		// Lists all eight fields in declaration order.
		return "Circle_HomeBean [id=" + id + ", name=" + name + ", cardNum="
				+ cardNum + ", followNum=" + followNum + ", picUrl=" + picUrl
				+ ", introduce=" + introduce + ", isFollow=" + isFollow
				+ ", isAuthentication=" + isAuthentication + "]";
	}

	
	
	
	
}
