/*
 * Holds one school entry for search results: id, title, image URL, founding year, courses, a hot
 * flag, like, comment and collection counts, tuition and a content text. Every value is a String,
 * including the counts and the year, so sorting or comparing them as text orders "9" after "10".
 * An instance is built with the eleven-argument constructor or with the empty one followed by
 * setters.
 */
package com.zenratro.school.bean;

/**
 * 
 * 搜索学校列表模型
 */
public class Search_School_List_Bean {
	/**
	 * Fields with the S_ prefix start with an upper-case letter, so in the constructor and setters
	 * the lower-case parameters such as s_id do not shadow them, and plain assignment reaches the
	 * field.
	 */
	private String S_id;
	private String S_title;
	private String S_imgUrl;
	private String S_found_year;
	private String S_course;
	private String isHot;
	private String S_zanNum;
	private String S_commentNum;
	private String S_collectionNum;
	private String S_tuition;
	private String S_Content;
	
	
	public Search_School_List_Bean() {
		super();
	}


	/**
	 * The final parameter is named content and fills S_Content; isHot sits sixth, between s_course
	 * and s_zanNum.
	 */
	public Search_School_List_Bean(String s_id, String s_title,
			String s_imgUrl, String s_found_year, String s_course,
			String isHot, String s_zanNum, String s_commentNum,
			String s_collectionNum, String s_tuition,String content) {
		super();
		S_id = s_id;
		S_title = s_title;
		S_imgUrl = s_imgUrl;
		S_found_year = s_found_year;
		S_course = s_course;
		this.isHot = isHot;
		S_zanNum = s_zanNum;
		S_commentNum = s_commentNum;
		S_collectionNum = s_collectionNum;
		S_tuition = s_tuition;
		S_Content = content;
	}


	


	public String getS_Content() {
		return S_Content;
	}


	public void setS_Content(String s_Content) {
		S_Content = s_Content;
	}


	public String getS_id() {
		return S_id;
	}


	public void setS_id(String s_id) {
		S_id = s_id;
	}


	public String getS_title() {
		return S_title;
	}


	public void setS_title(String s_title) {
		S_title = s_title;
	}


	public String getS_imgUrl() {
		return S_imgUrl;
	}


	public void setS_imgUrl(String s_imgUrl) {
		S_imgUrl = s_imgUrl;
	}


	public String getS_found_year() {
		return S_found_year;
	}


	public void setS_found_year(String s_found_year) {
		S_found_year = s_found_year;
	}


	public String getS_course() {
		return S_course;
	}


	public void setS_course(String s_course) {
		S_course = s_course;
	}


	public String getIsHot() {
		return isHot;
	}


	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}


	public String getS_zanNum() {
		return S_zanNum;
	}


	public void setS_zanNum(String s_zanNum) {
		S_zanNum = s_zanNum;
	}


	public String getS_commentNum() {
		return S_commentNum;
	}


	public void setS_commentNum(String s_commentNum) {
		S_commentNum = s_commentNum;
	}


	public String getS_collectionNum() {
		return S_collectionNum;
	}


	public void setS_collectionNum(String s_collectionNum) {
		S_collectionNum = s_collectionNum;
	}


	public String getS_tuition() {
		return S_tuition;
	}


	public void setS_tuition(String s_tuition) {
		S_tuition = s_tuition;
	}


	@Override
	public String toString() {
		// S_Content is not included, so long content text does not appear in the output.
		return "Search_School_List_Bean [S_id=" + S_id + ", S_title="
				+ S_title + ", S_imgUrl=" + S_imgUrl + ", S_found_year="
				+ S_found_year + ", S_course=" + S_course + ", isHot=" + isHot
				+ ", S_zanNum=" + S_zanNum + ", S_commentNum=" + S_commentNum
				+ ", S_collectionNum=" + S_collectionNum + ", S_tuition="
				+ S_tuition + "]";
	}

	
}
