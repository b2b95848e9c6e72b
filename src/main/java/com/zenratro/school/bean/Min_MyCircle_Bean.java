/*
 * Describes one circle in a user's own circle list: id, image, name, follower and card counts as
 * strings, an introduction, and an optional appraise value. Two full constructors exist that
 * differ by one argument, and the one chosen decides whether appraise is set.
 */
package com.zenratro.school.bean;

/**
 * 
 * 我的圈子节点模型
 *
 */
public class Min_MyCircle_Bean {
	private String id;
	private String circleImg;
	private String circleName;
	private String circlefollowNum;
	private String circleCardNum;
	private String crrcleIntroduction;	
	private String appraise;
	/**
	 * The six-argument form leaves appraise null, so getAppraise on an object built this way
	 * returns null and toString prints appraise=null.
	 */
	public Min_MyCircle_Bean(String id, String circleImg, String circleName,
			String circlefollowNum, String circleCardNum,
			String crrcleIntroduction) {
		super();
		this.id = id;
		this.circleImg = circleImg;
		this.circleName = circleName;
		this.circlefollowNum = circlefollowNum;
		this.circleCardNum = circleCardNum;
		this.crrcleIntroduction = crrcleIntroduction;
	}
	
	/**
	 * The seven-argument form takes appraise as the second argument, right after id, not at the
	 * end; for example, new Min_MyCircle_Bean(id, appraise, img, name, follow, cards, intro).
	 * Because every parameter is a String, the two overloads are told apart only by argument
	 * count.
	 */
	public Min_MyCircle_Bean(String id, String appraise, String circleImg,
			String circleName, String circlefollowNum, String circleCardNum,
			String crrcleIntroduction) {
		super();
		this.id = id;
		this.appraise = appraise;
		this.circleImg = circleImg;
		this.circleName = circleName;
		this.circlefollowNum = circlefollowNum;
		this.circleCardNum = circleCardNum;
		this.crrcleIntroduction = crrcleIntroduction;
	}

	public Min_MyCircle_Bean() {
		super();
	}


	public String getAppraise() {
		return appraise;
	}

	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCircleImg() {
		return circleImg;
	}
	public void setCircleImg(String circleImg) {
		this.circleImg = circleImg;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public String getCirclefollowNum() {
		return circlefollowNum;
	}
	public void setCirclefollowNum(String circlefollowNum) {
		this.circlefollowNum = circlefollowNum;
	}
	public String getCircleCardNum() {
		return circleCardNum;
	}
	public void setCircleCardNum(String circleCardNum) {
		this.circleCardNum = circleCardNum;
	}
	public String getCrrcleIntroduction() {
		return crrcleIntroduction;
	}
	public void setCrrcleIntroduction(String crrcleIntroduction) {
		this.crrcleIntroduction = crrcleIntroduction;
	}
	@Override
	public String toString() {
		return "Min_MyCircle_Bean [id=" + id + ", appraise=" + appraise
				+ ", circleImg=" + circleImg + ", circleName=" + circleName
				+ ", circlefollowNum=" + circlefollowNum + ", circleCardNum="
				+ circleCardNum + ", crrcleIntroduction=" + crrcleIntroduction
				+ "]";
	}

	
	
}
