/*
 * Holds one popular parent post as nine strings that only the constructor sets. It has the id,
 * title, content, time, author, the collection, read and comment counts, and the circle name. The
 * counts and the time are kept as received text and are not parsed.
 */
package com.zenratro.school.bean;

/**
 * 
 * 家长热帖模型
 *
 */
public class ParentHotList_Bean {
	private String id;
	private String title;
	private String content;
	private String time;
	private String author;
	/**
	 * Counts are strings, so anything comparing or summing them must parse them first.
	 */
	private String collectionNum;
	private String readNum;
	private String commentNum;
	private String circle_Name;

	public ParentHotList_Bean(String id, String title, String content, String time, String author, String collectionNum, String readNum, String commentNum, String circle_Name) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.time = time;
		this.author = author;
		this.collectionNum = collectionNum;
		this.readNum = readNum;
		this.commentNum = commentNum;
		this.circle_Name = circle_Name;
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

	public String getTime() {
		return time;
	}

	public String getAuthor() {
		return author;
	}

	public String getCollectionNum() {
		return collectionNum;
	}

	public String getReadNum() {
		return readNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public String getCircle_Name() {
		return circle_Name;
	}

}
