/*
 * Pairs a circle count string with a list of Circle_HomeBean items. The list reference is stored
 * as given, and it stays null if the empty constructor is used without a later call to
 * setCircleList.
 */
package com.zenratro.school.bean;

import java.util.List;

/**
 * 
 * 圈子最新发布模型类
 *
 */
public class Circle_Home_NewListBean {
	private String circleNum;
	private List<Circle_HomeBean> circleList;
	public Circle_Home_NewListBean(String circleNum,
			List<Circle_HomeBean> circleList) {
		super();
		this.circleNum = circleNum;
		this.circleList = circleList;
	}
	public Circle_Home_NewListBean() {
		super();
	}
	public String getCircleNum() {
		return circleNum;
	}
	public void setCircleNum(String circleNum) {
		this.circleNum = circleNum;
	}
	public List<Circle_HomeBean> getCircleList() {
		return circleList;
	}
	public void setCircleList(List<Circle_HomeBean> circleList) {
		this.circleList = circleList;
	}
	@Override
	public String toString() {
		// Concatenating circleList calls the list's toString, which in turn prints each
		// Circle_HomeBean.
		return "Circle_Home_NewListBean [circleNum=" + circleNum
				+ ", circleList=" + circleList + "]";
	}
	
	
}
