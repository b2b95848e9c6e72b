/*
 * Holds one system message as four strings set in the constructor, and exposes its content and
 * time.
 */
package com.zenratro.school.bean;

/**
 * 
 * 系统消息模型
 *
 */
public class Syetem_MeassageBean {
	private String id;
	private String content;
	private String time;
	private String state;

	public Syetem_MeassageBean(String id, String content, String time, String state) {
		super();
		this.id = id;
		this.content = content;
		this.time = time;
		this.state = state;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

}
