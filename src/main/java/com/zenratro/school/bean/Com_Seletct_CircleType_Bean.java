/*
 * Holds one circle type as five strings that only the constructor sets. Getters are provided for
 * id, name and circlr_icon.
 */
package com.zenratro.school.bean;

/**
 * 
 * 圈子类型模型
 *
 */
public class Com_Seletct_CircleType_Bean {
	private String id;
	private String name;
	private String circle_num;
	private String circlr_icon;
	private String introduce;

	public Com_Seletct_CircleType_Bean(String id, String name, String circle_num, String circlr_icon, String introduce) {
		super();
		this.id = id;
		this.name = name;
		this.circle_num = circle_num;
		this.circlr_icon = circlr_icon;
		this.introduce = introduce;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCirclr_icon() {
		return circlr_icon;
	}

}
