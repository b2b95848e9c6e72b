/*
 * Holds one interest with its id, name and follow flag as strings. isFollow is the only field with
 * a setter.
 */
package com.zenratro.school.bean;

/**
 * 
 * 兴趣模型
 *
 */
public class Interest_Brean {
	private String id;
	private String name;
	/**
	 * A string flag. The setter lets a shown item change its follow state in place.
	 */
	private String isFollow;

	public Interest_Brean(String id, String name, String isFollow) {
		super();
		this.id = id;
		this.name = name;
		this.isFollow = isFollow;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

}
