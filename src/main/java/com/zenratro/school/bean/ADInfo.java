/*
 * Holds one advert-carousel entry as three strings, title, ing and url. The values can be set all
 * at once through the constructor, or one by one through the no-argument constructor and the
 * setters.
 */
package com.zenratro.school.bean;

/**
 * 
 * 广告轮播模型
 *
 */
public class ADInfo {
	private String title;
	private String ing;
	private String url;

	public ADInfo(String title, String ing, String url) {
		super();
		this.title = title;
		this.ing = ing;
		this.url = url;
	}

	public ADInfo() {
		super();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIng() {
		return ing;
	}

	public void setIng(String ing) {
		this.ing = ing;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
