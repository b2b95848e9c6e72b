/*
 * Carries the details of one circle as thirteen strings: its id, name, add time, group id, follow
 * and article counts, owner id and name, icon, introduction, appraisal, and the two flag-like
 * values isOwner and Isfollow. Counts and flags are kept as text, so callers that need numbers or
 * booleans must parse them themselves. An instance is built in one step with the thirteen-argument
 * constructor, or empty and then filled through setters.
 */
package com.zenratro.school.bean;

/**
 * 
 * 圈子详情模型
 *
 */
public class Circle_Details_Bean {
	private String circleId;
	private String circleName;
	private String add_time;
	private String groupId;
	private String follow;
	private String articleNum;
	private String ownerId;
	private String ownerName;
	private String icon;
	private String introduce;
	private String appraise;
	private String isOwner;
	/**
	 * Read and written only through getIsfollow, setIsfollow and the constructor's last argument.
	 */
	private String Isfollow;
	public Circle_Details_Bean() {
		super();
	}
	/**
	 * All thirteen parameters are String, so the compiler cannot catch two swapped arguments; the
	 * order must follow the parameter list, ending with isOwner and then isfollow.
	 */
	public Circle_Details_Bean(String circleId, String circleName,
			String add_time, String groupId, String follow, String articleNum,
			String ownerId, String ownerName, String icon, String introduce,
			String appraise, String isOwner,String isfollow) {
		super();
		this.circleId = circleId;
		this.circleName = circleName;
		this.add_time = add_time;
		this.groupId = groupId;
		this.follow = follow;
		this.articleNum = articleNum;
		this.ownerId = ownerId;
		this.ownerName = ownerName;
		this.icon = icon;
		this.introduce = introduce;
		this.appraise = appraise;
		this.isOwner = isOwner;
		// Needs no this. qualifier because the parameter is spelled isfollow, which differs in
		// case from the field Isfollow.
		Isfollow = isfollow;
	}
	
	public String getIsfollow() {
		return Isfollow;
	}
	public void setIsfollow(String isfollow) {
		Isfollow = isfollow;
	}
	public String getCircleId() {
		return circleId;
	}
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getFollow() {
		return follow;
	}
	public void setFollow(String follow) {
		this.follow = follow;
	}
	public String getArticleNum() {
		return articleNum;
	}
	public void setArticleNum(String articleNum) {
		this.articleNum = articleNum;
	}
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getAppraise() {
		return appraise;
	}
	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}
	public String getIsOwner() {
		return isOwner;
	}
	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}
	@Override
	public String toString() {
		// Prints all thirteen fields in declaration order, with Isfollow last.
		return "Circle_Details_Bean [circleId=" + circleId + ", circleName="
				+ circleName + ", add_time=" + add_time + ", groupId="
				+ groupId + ", follow=" + follow + ", articleNum=" + articleNum
				+ ", ownerId=" + ownerId + ", ownerName=" + ownerName
				+ ", icon=" + icon + ", introduce=" + introduce + ", appraise="
				+ appraise + ", isOwner=" + isOwner + ", Isfollow=" + Isfollow
				+ "]";
	}
	
	
	
}
