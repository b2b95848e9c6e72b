/*
 * Holds one popular circle as seven strings that only the constructor sets. Getters are provided
 * for id, name, image address and introduction.
 */
package com.zenratro.school.bean;

/**
 * 
 * 热门圈子模型
 *
 */
public class Com_HotCircle_Brean {
	private String id;
	private String name;
	private String article_num;
	private String follow;
	private String imgUrl;
	private String introduce;
	private String appraise;

	public Com_HotCircle_Brean(String id, String name, String article_num, String follow, String imgUrl, String introduce, String appraise) {
		super();
		this.id = id;
		this.name = name;
		this.article_num = article_num;
		this.follow = follow;
		this.imgUrl = imgUrl;
		this.introduce = introduce;
		this.appraise = appraise;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getIntroduce() {
		return introduce;
	}

}
