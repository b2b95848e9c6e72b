/*
 * Holds one city with its id, name, coordinates and sort letters, all kept as strings and
 * changeable through setters.
 */
package com.zenratro.school.bean;

/**
 * 
 * 城市模型
 *
 */
public class Location_Bean {
	private String id;
	private String name;
	/**
	 * The longitude and latitude stay as text, and anything using them as numbers has to parse
	 * them.
	 */
	private String area_long;
	private String area_lat;
	/**
	 * Not set by either constructor, so setSortLetters must be called before Location_Adapter
	 * reads it. The adapter groups rows by its first character.
	 */
	private String sortLetters;

	public Location_Bean(String id, String name, String area_long, String area_lat) {
		super();
		this.id = id;
		this.name = name;
		this.area_long = area_long;
		this.area_lat = area_lat;
	}

	public Location_Bean() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArea_long() {
		return area_long;
	}

	public void setArea_long(String area_long) {
		this.area_long = area_long;
	}

	public String getArea_lat() {
		return area_lat;
	}

	public void setArea_lat(String area_lat) {
		this.area_lat = area_lat;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
