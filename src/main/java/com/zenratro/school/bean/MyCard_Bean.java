/*
 * Represents one post the user published: id, name, time, owning circle id, content, source and
 * comment count, all kept as strings. It is filled either by the seven-argument constructor or
 * through setters after the empty constructor.
 */
package com.zenratro.school.bean;

/**
 * 
 * 我的帖子节点模型
 *
 */
public class MyCard_Bean {
	private String id;
	private String cardName;
	private String cardTime;
	private String circleId;
	private String content;
	private String cardSource;
	private String commentNum;
	
	public MyCard_Bean() {
		super();
	}
	/**
	 * circleId is the fourth argument, between cardTime and content. commentNum stays a String, so
	 * a caller wanting arithmetic must parse it; for example, "12" becomes 12.
	 */
	public MyCard_Bean(String id, String cardName, String cardTime,
			String circleId, String content, String cardSource,
			String commentNum) {
		super();
		this.id = id;
		this.cardName = cardName;
		this.cardTime = cardTime;
		this.circleId = circleId;
		this.content = content;
		this.cardSource = cardSource;
		this.commentNum = commentNum;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCardName() {
		return cardName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public String getCardSource() {
		return cardSource;
	}
	public void setCardSource(String cardSource) {
		this.cardSource = cardSource;
	}
	public String getCardTime() {
		return cardTime;
	}
	public void setCardTime(String cardTime) {
		this.cardTime = cardTime;
	}

	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	
	@Override
	public String toString() {
		// Prints all seven fields, circleId included, in declaration order.
		return "MyCard_Bean [id=" + id + ", cardName=" + cardName
				+ ", cardTime=" + cardTime + ", circleId=" + circleId
				+ ", content=" + content + ", cardSource=" + cardSource
				+ ", commentNum=" + commentNum + "]";
	}
	

	


	
	
	
}
