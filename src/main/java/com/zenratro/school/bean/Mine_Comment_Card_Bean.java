/*
 * Holds one post that the user commented on. It stores ids for the record and the article, the
 * poster's name and image, a source title, the comment content, time, source circle, comment
 * count, the article content and a state string. The eleven-argument constructor sets every field
 * at once, while the empty constructor plus setters fills them one by one. All values are strings
 * and are stored without checks.
 */
package com.zenratro.school.bean;

/**
 * 
 * 评论过的帖子列表模型
 *
 */
public class Mine_Comment_Card_Bean {

	private String id;
	private String article_id;
	private String userName;
	private String userImg;
	private String fromtitle;
	private String content;
	private String cardTime;
	private String fromQuanzi;
//	评论数目
	private String cardcommentNum;
//	文章内容
	private String article_content;
	public String getArticle_id() {
		return article_id;
	}
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
	public String getArticle_content() {
		return article_content;
	}
	public void setArticle_content(String article_content) {
		this.article_content = article_content;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * state is declared after its accessors; Java fields are visible throughout the class
	 * regardless of position, so this order has no effect.
	 */
	private String state;
	/**
	 * Parameters run id, article_id, then the display fields, then cardcommentNum, article_content
	 * and state; since all are String, a misordered call still compiles.
	 */
	public Mine_Comment_Card_Bean(String id, String article_id,
			String userName, String userImg, String fromtitle, String content,
			String cardTime, String fromQuanzi, String cardcommentNum,
			String article_content, String state) {
		super();
		this.id = id;
		this.article_id = article_id;
		this.userName = userName;
		this.userImg = userImg;
		this.fromtitle = fromtitle;
		this.content = content;
		this.cardTime = cardTime;
		this.fromQuanzi = fromQuanzi;
		this.cardcommentNum = cardcommentNum;
		this.article_content = article_content;
		this.state = state;
	}
	public Mine_Comment_Card_Bean() {
		super();
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCardTime() {
		return cardTime;
	}
	public void setCardTime(String cardTime) {
		this.cardTime = cardTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFromtitle() {
		return fromtitle;
	}
	public void setFromtitle(String fromtitle) {
		this.fromtitle = fromtitle;
	}
	public String getFromQuanzi() {
		return fromQuanzi;
	}
	public void setFromQuanzi(String fromQuanzi) {
		this.fromQuanzi = fromQuanzi;
	}

	public String getCardcommentNum() {
		return cardcommentNum;
	}
	public void setCardcommentNum(String cardcommentNum) {
		this.cardcommentNum = cardcommentNum;
	}
	
	@Override
	public String toString() {
		// Leaves out article_id and article_content, so those two values do not appear in logged
		// output.
		return "Mine_Comment_Card_Bean [id=" + id + ", userName=" + userName
				+ ", userImg=" + userImg + ", fromtitle=" + fromtitle
				+ ", content=" + content + ", cardTime=" + cardTime
				+ ", fromQuanzi=" + fromQuanzi + ", cardcommentNum="
				+ cardcommentNum + ", state=" + state + "]";
	}
	
	
}
