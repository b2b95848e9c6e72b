/*
 * Models one first-level menu group: its id, name, circle count, image URL, introduction, a
 * count_num string, and a list of Circle_HomeBean entries under it. The list is kept by reference,
 * so changes made through the caller's list show up here, and the reverse.
 */
package com.zenratro.school.bean;

import java.util.List;

/**
 * 
 * 左边一级菜单列表
 *
 */
public class Circle_Home_ListBean {
	private String id;
	private String Name;
	private String CircleNum;
	private String imageUrl;
	private String introduce;
	private String count_num;
	/**
	 * Stays null when the no-argument constructor is used and setChaoterList is never called;
	 * getChaoterList then returns null rather than an empty list.
	 */
	private List<Circle_HomeBean> chaoterList;
	
	public Circle_Home_ListBean(String id, String name, String circleNum,
			String imageUrl, String introduce, String count_num,
			List<Circle_HomeBean> chaoterList) {
		super();
		this.id = id;
		// Name and CircleNum are capitalised fields, so the lower-case parameters do not shadow
		// them and no this. is needed.
		Name = name;
		CircleNum = circleNum;
		this.imageUrl = imageUrl;
		this.introduce = introduce;
		this.count_num = count_num;
		this.chaoterList = chaoterList;
	}

	public String getCount_num() {
		return count_num;
	}

	public void setCount_num(String count_num) {
		this.count_num = count_num;
	}

	public Circle_Home_ListBean() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCircleNum() {
		return CircleNum;
	}

	public void setCircleNum(String circleNum) {
		CircleNum = circleNum;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public List<Circle_HomeBean> getChaoterList() {
		return chaoterList;
	}

	public void setChaoterList(List<Circle_HomeBean> chaoterList) {
		this.chaoterList = chaoterList;
	}

	@Override
	public String toString() {
		return "Circle_Home_ListBean [id=" + id + ", Name=" + Name
				+ ", CircleNum=" + CircleNum + ", imageUrl=" + imageUrl
				+ ", introduce=" + introduce + ", count_num=" + count_num
				+ ", chaoterList=" + chaoterList + "]";
	}

	
	
	


	
}
