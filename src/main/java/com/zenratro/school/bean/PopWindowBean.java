/*
 * Holds one option in a filter pop-up, with its id, name and a checked flag.
 */
package com.zenratro.school.bean;

/**
 * 
 * 筛选弹窗选项模型
 *
 */
public class PopWindowBean {
	private String id;
	private String name;
	/**
	 * The only mutable field, so a list of options can track its selection in place.
	 */
	private boolean ischecked;

	public PopWindowBean(String id, String name, boolean ischecked) {
		super();
		this.id = id;
		this.name = name;
		this.ischecked = ischecked;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

}
