/*
 * Holds one post in a circle's post list as thirteen strings set in the constructor. It covers the
 * author's id, image and name, the last time, the top and very flags, and the post id. It also
 * covers the title, content, card image, the assess value, the comment count and the collect
 * value.
 */
package com.zenratro.school.bean;

/**
 * 
 * 圈子帖子列表模型
 *
 */
public class Show_Circle_Bean {
	private String userId;
	private String userImg;
	private String userName;
	private String lastTime;
	/**
	 * top and very are the only fields with setters, so they can be changed on an item that is
	 * already shown; every other value is fixed at construction.
	 */
	private String top;
	private String very;
	private String id;
	private String title;
	private String content;
	private String cardImg;
	private String assess;
	/**
	 * The counts and flags are kept as strings, just as they are received.
	 */
	private String commentNum;
	private String collect;

	public Show_Circle_Bean(String userId, String userImg, String userName, String lastTime, String top, String very, String id, String title, String content, String cardImg, String assess, String commentNum, String collect) {
		super();
		this.userId = userId;
		this.userImg = userImg;
		this.userName = userName;
		this.lastTime = lastTime;
		this.top = top;
		this.very = very;
		this.id = id;
		this.title = title;
		this.content = content;
		this.cardImg = cardImg;
		this.assess = assess;
		this.commentNum = commentNum;
		this.collect = collect;
	}

	public String getUserImg() {
		return userImg;
	}

	public String getUserName() {
		return userName;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getVery() {
		return very;
	}

	public void setVery(String very) {
		this.very = very;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCardImg() {
		return cardImg;
	}

	public String getAssess() {
		return assess;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public String getCollect() {
		return collect;
	}

}
