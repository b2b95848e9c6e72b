/*
 * Holds one popular school as four strings, id, title, image address and content. They are set
 * only in the constructor and read through getters.
 */
package com.zenratro.school.bean;

/**
 * 
 * 热门学校模型
 *
 */
public class HotSchool_Bean {
	private String id;
	private String title;
	private String imgUrl;
	private String content;

	public HotSchool_Bean(String id, String title, String imgUrl, String content) {
		super();
		this.id = id;
		this.title = title;
		this.imgUrl = imgUrl;
		this.content = content;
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

}
