/*
 * Read-only holder for one hot-news item: the constructor fills all six string fields and getters
 * return them, except time, which is stored but has no getter.
 */
package com.zenratro.school.bean;

/**
 * 
 * 今日热点资讯模型
 *
 */
public class TodayHotList_Bean {
	private String id;
	private String title;
	private String time;
	private String imgUrl;
	private String content;
	/**
	 * The comment count stays a string, just as passed in, so callers that need a number must
	 * parse it.
	 */
	private String commentNum;

	public TodayHotList_Bean(String id, String title, String time, String imgUrl, String content, String commentNum) {
		super();
		this.id = id;
		this.title = title;
		this.time = time;
		this.imgUrl = imgUrl;
		this.content = content;
		this.commentNum = commentNum;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getContent() {
		return content;
	}

	public String getCommentNum() {
		return commentNum;
	}

}
