/*
 * Holds one school marker for a map, with its coordinates, name, school id and content.
 */
package com.zenratro.school.bean;

import java.io.Serializable;

/**
 * 
 * 地图学校标注模型
 *
 */
public class MapInfo implements Serializable {
	/**
	 * Serializable with a fixed serialVersionUID, so instances can be put into Intent extras or
	 * Bundles.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The coordinates are doubles, unlike the string fields of the other beans, so they can go to
	 * a map without parsing.
	 */
	private double latitude;
	private double longitude;
	private String name;
	private String schoolId;
	private String content;

	public MapInfo(double latitude, double longitude, String name, String schoolId, String content) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.schoolId = schoolId;
		this.content = content;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getContent() {
		return content;
	}

}
