/*
 * Holds one circle member as three strings set by the constructor, and exposes the user name and
 * image path.
 */
package com.zenratro.school.bean;

/**
 * 
 * 圈子成员模型
 *
 */
public class FollowUserBean {
	private String id;
	private String userName;
	private String imagePath;

	public FollowUserBean(String id, String userName, String imagePath) {
		super();
		this.id = id;
		this.userName = userName;
		this.imagePath = imagePath;
	}

	public String getUserName() {
		return userName;
	}

	public String getImagePath() {
		return imagePath;
	}

}
