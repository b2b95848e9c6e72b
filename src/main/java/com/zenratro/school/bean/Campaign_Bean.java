/*
 * Holds one "my activities" entry as five strings that only the constructor sets. All values are
 * kept as received text; endTime and status are not parsed. Each field has a getter and none has a
 * setter.
 */
package com.zenratro.school.bean;

/**
 * 
 * 我的活动模型
 *
 */
public class Campaign_Bean {
	private String id;
	private String endTime;
	private String title;
	private String status;
	private String logo;

	public Campaign_Bean(String id, String endTime, String title, String status, String logo) {
		super();
		this.id = id;
		this.endTime = endTime;
		this.title = title;
		this.status = status;
		this.logo = logo;
	}

	public String getId() {
		return id;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public String getLogo() {
		return logo;
	}

}
