/*
 * Turns JSON response strings into lists of bean objects, with one static method per response
 * shape and no shared state, so the methods can be called in any order. Each method parses the
 * text into a JSONObject and finds its payload under "data", sometimes one or two levels deeper.
 * It reads each element's fields with optString, which gives an empty string for a missing key and
 * text for numbers (12 becomes "12"), then passes them in order to the bean's constructor. A
 * JSONException is printed and swallowed, and the list filled so far is returned in place of an
 * exception.
 */
package com.zenratro.school.utils;

import com.zenratro.school.bean.ADInfo;
import com.zenratro.school.bean.Campaign_Bean;
import com.zenratro.school.bean.Child_Msg_Bean;
import com.zenratro.school.bean.Circle_Details_Bean;
import com.zenratro.school.bean.Circle_HomeBean;
import com.zenratro.school.bean.Circle_Home_ListBean;
import com.zenratro.school.bean.Circle_Home_NewListBean;
import com.zenratro.school.bean.Com_HotCircle_Brean;
import com.zenratro.school.bean.Com_Seletct_CircleType_Bean;
import com.zenratro.school.bean.FollowUserBean;
import com.zenratro.school.bean.HotSchool_Bean;
import com.zenratro.school.bean.Interest_Brean;
import com.zenratro.school.bean.Location_Bean;
import com.zenratro.school.bean.MapInfo;
import com.zenratro.school.bean.Min_MyCircle_Bean;
import com.zenratro.school.bean.Mine_Comment_Card_Bean;
import com.zenratro.school.bean.MyCard_Bean;
import com.zenratro.school.bean.Other_Brean;
import com.zenratro.school.bean.ParentHotList_Bean;
import com.zenratro.school.bean.PopWindowBean;
import com.zenratro.school.bean.Search_School_List_Bean;
import com.zenratro.school.bean.Show_Circle_Bean;
import com.zenratro.school.bean.Syetem_MeassageBean;
import com.zenratro.school.bean.TodayHotList_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析工具类
 */
public class JsonUtils {

	/**
	 * 获取所有圈子类型
	 * @param result
	 * @return
	 */
	public static  List<Com_Seletct_CircleType_Bean> getCircleTypeList(String result){
		// The list is created before parsing so the success path, the empty branch and the catch
		// all return this same instance. A string that is not a JSON object makes the constructor
		// below throw, and the result is an empty list.
		List<Com_Seletct_CircleType_Bean> typeList = new ArrayList<Com_Seletct_CircleType_Bean>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			//数据部分
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			
			// optJSONArray returns null when "data" is missing or is not an array. That case and
			// an empty array both take the else branch and return the empty list.
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					
					// getJSONObject throws JSONException when element i is not an object, and the
					// catch then returns what was already added. For example, with data
					// [{…},{…},5] the result holds two beans and the third element is lost.
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					
					String id = jsonObject2.optString("id");
					String name = jsonObject2.optString("name");
					String circle_num = jsonObject2.optString("circle_num");
					String circlr_icon = jsonObject2.optString("icon");
					String introduce = jsonObject2.optString("introduce");
					// Arguments are positional and all are strings, so swapping two of them
					// compiles without error. Their order must follow the bean constructor, not
					// the order of the reads above.
					Com_Seletct_CircleType_Bean studyListBean = new Com_Seletct_CircleType_Bean(id,name, circle_num,circlr_icon,introduce);
					typeList.add(studyListBean);
				}
				
				return typeList;
				
			}else {
				return typeList;
			}
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		return typeList;
	}
	
	/**
	 * 获取我创建的圈子
	 * @param result
	 * @return
	 */
	public static  List<Min_MyCircle_Bean> getMyCreateCircle(String result){
		// Builds one Min_MyCircle_Bean per element of the top-level "data" array.
		List<Min_MyCircle_Bean> myCreateList = new ArrayList<Min_MyCircle_Bean>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			//数据部分
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String id = jsonObject2.optString("id");
					String name = jsonObject2.optString("name");
					String icon = jsonObject2.optString("icon");
					String article_num = jsonObject2.optString("article_num");
					String follow = jsonObject2.optString("follow");
					String introduce = jsonObject2.optString("introduce");
					String appraise = jsonObject2.optString("appraise");
					// Constructor order differs from reading order: appraise goes second and name
					// fourth, after icon. A new field has to be placed by the bean's parameter
					// list, not appended after the reads.
					Min_MyCircle_Bean circleBean = new Min_MyCircle_Bean(id, appraise, icon, name, follow, article_num, introduce);
					myCreateList.add(circleBean);
					
					
				}
				
				return myCreateList;
				
			}else {
				return myCreateList;
			}
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		return myCreateList;
	}
	
	/**
	 * 更多圈子列表
	 * @param result
	 * @return
	 */
	public static  List<Circle_HomeBean> getMoreCircleList(String result){
		// Each element of the top-level "data" array becomes one Circle_HomeBean. Elements that
		// are not objects stop the loop via the catch.
		List<Circle_HomeBean> MoreList = new ArrayList<Circle_HomeBean>();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					
					String id = jsonObject2.optString("id");
					String name = jsonObject2.optString("name");
					String article_num = jsonObject2.optString("article_num");
					String follow = jsonObject2.optString("follow");
					String icon = jsonObject2.optString("icon");
					// The follow flag is read from camelCase "isFollow" here. getCircleMsg and
					// getInterest read "is_follow" instead.
					String isFollow = jsonObject2.optString("isFollow");
					String introduce = jsonObject2.optString("introduce");
					// The "appraise" value is held as isAuthentication and passed as the last
					// argument, after isFollow. The other Circle_HomeBean builders in this class
					// use the same order.
					String isAuthentication = jsonObject2.optString("appraise");
					
					
					Circle_HomeBean circleBean = new Circle_HomeBean(id, name, article_num, follow, icon, introduce, isFollow,isAuthentication);
					MoreList.add(circleBean);
				}
				return MoreList;
			}else {
				return MoreList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return MoreList;
	}
	
	
	/**
	 * 圈子首页主题列表数据
	 * @param result
	 * @return
	 */
	public static List<Circle_Home_ListBean> getCircleHomeData(String result){
		// Builds one Circle_Home_ListBean per entry of data.group, and each group carries its own
		// list of Circle_HomeBean circles taken from that entry's "circle" array.
		List<Circle_Home_ListBean> homeList = new ArrayList<Circle_Home_ListBean>();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getJSONObject throws when "data" is missing or not an object, so such a response
			// gives an empty list through the catch. The top-level array readers use optJSONArray
			// and take their else branch in that case.
			JSONObject jsonObject1 = jsonObject.getJSONObject("data");
			JSONArray jsonArray = jsonObject1.optJSONArray("group");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Creating the list inside the loop gives each group its own circles. If it
					// were hoisted above the loop, every group would point at one growing list.
					List<Circle_HomeBean> typeList = new ArrayList<Circle_HomeBean>();
					Circle_Home_ListBean groupBean = new Circle_Home_ListBean();
					
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					
					String groupId = jsonObject2.optString("id");
					String groupName = jsonObject2.optString("name");
					String  groupCircle_num = jsonObject2.optString("circle_num");
					String groupIcon = jsonObject2.optString("icon");
					// count_num is read into a separate value from circle_num and stored through
					// setCount_num.
					String  groupContentNum = jsonObject2.optString("count_num");
					String groupIntroduce = jsonObject2.optString("introduce");
					
					JSONArray jsonArray3 = jsonObject2.optJSONArray("circle");
					
					// A group whose "circle" array is absent or empty is still added, with a fresh
					// empty list. Every group in data.group therefore appears in the result in
					// source order, with a non-null circle list.
					if (jsonArray3!=null&&jsonArray3.length()>0) {
						for (int j = 0; j < jsonArray3.length(); j++) {
							JSONObject jsonObject4 = jsonArray3.getJSONObject(j);
							
							String cId = jsonObject4.optString("id");
							String cName = jsonObject4.optString("name");
							String cArticle_num = jsonObject4.optString("article_num");
							String cFollow = jsonObject4.optString("follow");
							String cIcon = jsonObject4.optString("icon");
							String cIntroduce = jsonObject4.optString("introduce");
							String cAppraise = jsonObject4.optString("appraise");
							String cIsFollow = jsonObject4.optString("isFollow");
							
							// The inner circle reads cIsFollow before cAppraise when calling the
							// constructor, the same order as getMoreCircleList.
							Circle_HomeBean catalogBean = new Circle_HomeBean(cId, cName, cArticle_num, cFollow, cIcon, cIntroduce, cIsFollow,cAppraise);
							typeList.add(catalogBean);							
						}
						
						groupBean.setId(groupId);
						groupBean.setName(groupName);
						groupBean.setCircleNum(groupCircle_num);
						groupBean.setImageUrl(groupIcon);
						groupBean.setIntroduce(groupIntroduce);
						groupBean.setCount_num(groupContentNum);
						groupBean.setChaoterList(typeList);
						homeList.add(groupBean);
					}else {
						
						groupBean.setId(groupId);
						groupBean.setName(groupName);
						groupBean.setCircleNum(groupCircle_num);
						groupBean.setImageUrl(groupIcon);
						groupBean.setIntroduce(groupIntroduce);
						groupBean.setCount_num(groupContentNum);
						groupBean.setChaoterList(new ArrayList<Circle_HomeBean>());
						homeList.add(groupBean);
					}
				}
				
				return homeList;
			}else {
				return homeList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return homeList;
	}
	
	/**
	 * 新兴圈子，，，，最新
	 * @param result
	 * @return
	 */
	public static List<Circle_Home_NewListBean> getCircleNewData(String result){
		// Returns at most one element: a Circle_Home_NewListBean wrapping the circles in
		// data.newest.data together with data.newest.count_num.
		List<Circle_Home_NewListBean> newList = new ArrayList<Circle_Home_NewListBean>();
		List<Circle_HomeBean> beanList = new ArrayList<Circle_HomeBean>();
		// The wrapper and its circle list are created once, outside the loop, because all circles
		// go into the single wrapper.
		Circle_Home_NewListBean OneCircle = new Circle_Home_NewListBean();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject jsonObject1 =  jsonObject.getJSONObject("data");
			// A missing "data" or "newest" object throws, so the catch returns the empty list.
			JSONObject jsonObject22 = jsonObject1.getJSONObject("newest");
			JSONArray jsonArray = jsonObject22.optJSONArray("data");
			String  circleNum = jsonObject22.optString("count_num");
			// When data.newest.data is absent or empty, count_num is discarded and the result is
			// an empty list rather than a wrapper with no circles.
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					
					String id = jsonObject2.optString("id");
					String name = jsonObject2.optString("name");
					String article_num = jsonObject2.optString("article_num");
					String follow = jsonObject2.optString("follow");
					String icon = jsonObject2.optString("icon");
					String introduce = jsonObject2.optString("introduce");
					String isAuthentication = jsonObject2.optString("appraise");
					String isFollow = jsonObject2.optString("isFollow");
					Circle_HomeBean circleBean = new Circle_HomeBean(id, name, article_num, follow, icon, introduce, isFollow,isAuthentication);
					beanList.add(circleBean);
				}
				// For example, newest {"count_num":"12","data":[a,b]} gives a list of one bean
				// whose circleNum is "12" and whose circle list holds two beans.
				OneCircle.setCircleNum(circleNum);
				OneCircle.setCircleList(beanList);
				newList.add(OneCircle);
				return newList;
			}else {
				return newList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return newList;
	}
	
	
	/**
	 * 官方推荐
	 * @param result
	 * @return
	 */
	public static List<Circle_Home_NewListBean> getCircleOfficialData(String result) {
		// Same steps and result shape as getCircleNewData, but the circles and count come from
		// data.appraise.
		List<Circle_Home_NewListBean> newList = new ArrayList<Circle_Home_NewListBean>();
		List<Circle_HomeBean> beanList = new ArrayList<Circle_HomeBean>();
		Circle_Home_NewListBean OneCircle = new Circle_Home_NewListBean();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject jsonObject1 =  jsonObject.getJSONObject("data");
			// Here "appraise" names the object that holds the list and its count. Inside each
			// circle, "appraise" is a per-circle field read further down.
			JSONObject jsonObject22 = jsonObject1.getJSONObject("appraise");
			
			JSONArray jsonArray = jsonObject22.optJSONArray("data");
			String  circleNum = jsonObject22.optString("count_num");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					
					String id = jsonObject2.optString("id");
					String name = jsonObject2.optString("name");
					String article_num = jsonObject2.optString("article_num");
					String follow = jsonObject2.optString("follow");
					String icon = jsonObject2.optString("icon");
					String introduce = jsonObject2.optString("introduce");
					String isAuthentication = jsonObject2.optString("appraise");
					String isFollow = jsonObject2.optString("isFollow");
					Circle_HomeBean circleBean = new Circle_HomeBean(id, name, article_num, follow, icon, introduce, isFollow,isAuthentication);
					beanList.add(circleBean);
				}
				OneCircle.setCircleNum(circleNum);
				OneCircle.setCircleList(beanList);
				newList.add(OneCircle);
				return newList;
			}else {
				return newList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return newList;
	}
	
	
	/**
	 * 圈子详情
	 * @param result
	 * @return
	 */
	public static  List<Circle_Details_Bean> getCircleMsg(String result){
		// Wraps the single data.circle object in a list, so the result has zero or one element.
		List<Circle_Details_Bean> Meassaget = new ArrayList<Circle_Details_Bean>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject jsonObject1 = jsonObject.getJSONObject("data");
			// optJSONObject gives null when "circle" is missing or not an object, and length()>0
			// also rejects {}. Both cases return the empty list.
			JSONObject jsonObject2 = jsonObject1.optJSONObject("circle");
			if (jsonObject2!=null&&jsonObject2.length()>0) {
					String id = jsonObject2.optString("id");
					String name	= jsonObject2.optString("name");
					String addTime = jsonObject2.optString("add_time");
					String groupId = jsonObject2.optString("group_id");
					String follow = jsonObject2.optString("follow");
					String articleNum = jsonObject2.optString("article_num");
					String ownerId = jsonObject2.optString("owner_id");
					String ownerName = jsonObject2.optString("owner_name");
					String icon = jsonObject2.optString("icon");
					String introduce = jsonObject2.optString("introduce");
					String appraise = jsonObject2.optString("appraise");
					String isOwner = jsonObject2.optString("is_owner");
					String is_follow = jsonObject2.optString("is_follow");
					
					// Thirteen positional string arguments follow the bean's constructor order,
					// which matches the read order above except that is_owner precedes is_follow
					// at the end.
					Circle_Details_Bean circleBean = new Circle_Details_Bean(id, name, addTime, groupId, follow, articleNum, ownerId, ownerName, icon, introduce, appraise, isOwner, is_follow);
					Meassaget.add(circleBean);
			}
			
			return Meassaget;
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
		return Meassaget;
	}
	/**
	 * 圈子详情页面中下面小贴的列表内容
	 * @param result
	 * @return
	 */
	public static  List<Show_Circle_Bean> getCircleDetailsList(String result){
		// Reads the post list of a circle from data.article. A missing "data" object throws and
		// returns an empty list through the catch.
		List<Show_Circle_Bean>  myCreateList = new ArrayList<Show_Circle_Bean>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject jsonObject1 = jsonObject.getJSONObject("data");
			
			JSONArray jsonArray = jsonObject1.optJSONArray("article");
			
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String id = jsonObject2.optString("id");
					String title = jsonObject2.optString("title");	
					String addTime = jsonObject2.optString("add_time");
					String collect = jsonObject2.optString("collect");
					String img = jsonObject2.optString("img");
					String content = jsonObject2.optString("content");
					String userId = jsonObject2.optString("user_id");
					String userName= jsonObject2.optString("user_name");
					String very = jsonObject2.optString("very");
					String top = jsonObject2.optString("top");
					String commentNum = jsonObject2.optString("comment_num");
					String assess = jsonObject2.optString("assess");
					String userImg = jsonObject2.optString("user_img");
					// The user fields (id, image, name) go first, then time, top and very flags,
					// then the post fields. The order differs from the reads, so a new field has
					// to be placed by the bean's parameter list.
					Show_Circle_Bean circleBean = new Show_Circle_Bean(userId, userImg, userName, addTime, top, very, id, title, content, img, assess, commentNum, collect);
					myCreateList.add(circleBean);
					
				}
				
				return myCreateList;
				
			}else {
				return myCreateList;
			}
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		return myCreateList;
	}
	
	/**
	 * 关注的用户列表
	 * @param result
	 * @return
	 */
	public static List<FollowUserBean> getCircleFollowList(String result){
		// Each element of the top-level "data" array gives one FollowUserBean with id, username
		// and image.
		List<FollowUserBean> UserList = new ArrayList<FollowUserBean>();
		
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray  jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						
						String id = jsonObject2.optString("id");
						String username = jsonObject2.optString("username");
						String image = jsonObject2.optString("image");
						FollowUserBean userBean = new FollowUserBean(id, username, image);
						UserList.add(userBean);
					}
					return UserList;
			}else {
				return UserList;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return UserList;
	}
	
	/**
	 * 系统消息列表
	 * @param result
	 * @return
	 */
	public static List<Syetem_MeassageBean> getSysteMsg(String result){
		// Builds one Syetem_MeassageBean per message. "state" is passed through as text, not
		// interpreted.
		List<Syetem_MeassageBean> systerList = new ArrayList<Syetem_MeassageBean>();
		
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray  jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						String id = jsonObject2.optString("id");
						String content = jsonObject2.optString("content");
						String time = jsonObject2.optString("add_time");
						String state = jsonObject2.optString("state");
					
						Syetem_MeassageBean userBean = new Syetem_MeassageBean(id,content,time,state);
						systerList.add(userBean);
					}
					return systerList;
			}else {
				return systerList;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return systerList;
	}
	
	/**
	 * 评论的帖子消息
	 * @param result
	 * @return
	 */
	public static List<Mine_Comment_Card_Bean> getCarMsg(String result){
		// Builds one Mine_Comment_Card_Bean per element of the top-level "data" array.
		List<Mine_Comment_Card_Bean> carMsgList = new ArrayList<Mine_Comment_Card_Bean>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray  jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					
					String id = jsonObject2.optString("id");
					String username = jsonObject2.optString("username");
					String image = jsonObject2.optString("image");
					String state = jsonObject2.optString("state");
					String title = jsonObject2.optString("title");
					String content = jsonObject2.optString("content");
					String time = jsonObject2.optString("add_time");
					// The circle name comes from key "name", and the value held as commentNum
					// comes from key "follow".
					String circleName = jsonObject2.optString("name");
					String commentNum = jsonObject2.optString("follow");
					String article_id = jsonObject2.optString("article_id");
					
					String article_content = jsonObject2.optString("article_content");
					// article_id is the second argument, after id, and state is the last. The
					// order differs from the reads above.
					Mine_Comment_Card_Bean msgBean = new Mine_Comment_Card_Bean(id, article_id, username, image, title, content, time, circleName, commentNum,article_content, state);
					carMsgList.add(msgBean);
					
				}
				return carMsgList;
			}
			else {
				return carMsgList;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return carMsgList;
	}
	
	/**
	 * 获取我发送的卡片
	 * @param result
	 * @return
	 */
	public static List<MyCard_Bean> getSendCardMsg(String result){
		// Builds one MyCard_Bean per element of the top-level "data" array.
		List<MyCard_Bean>  sendCardList = new ArrayList<MyCard_Bean>();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					// The bean id is taken from "article_id", not "id", and the source shown as
					// "from" is the element's "name".
					String id = jsonObject2.optString("article_id");
					String title = jsonObject2.optString("title");
					String time = jsonObject2.optString("add_time");
					String circle_Id = jsonObject2.optString("circle_id");
					String from = jsonObject2.optString("name");
					String content = jsonObject2.optString("content");
					String follow = jsonObject2.optString("follow");
					// content is passed before from, the reverse of the order in which they were
					// read.
					MyCard_Bean Bean = new MyCard_Bean(id,title, time, circle_Id,content, from, follow);
					sendCardList.add(Bean);
				}
				return sendCardList;
			}else {
				return sendCardList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sendCardList;
	}
	
	
	//搜索帖子结果列表
	public static List<Show_Circle_Bean> getSearchCard(String result){
		// Uses the same field mapping and constructor order as getCircleDetailsList. Here the
		// posts sit directly in the top-level "data" array, not under data.article.
		List<Show_Circle_Bean>  myCreateList = new ArrayList<Show_Circle_Bean>();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray  jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String id = jsonObject2.optString("id");
					String title = jsonObject2.optString("title");	
					String addTime = jsonObject2.optString("add_time");
					String collect = jsonObject2.optString("collect");
					String img = jsonObject2.optString("img");
					String content = jsonObject2.optString("content");
					String userId = jsonObject2.optString("user_id");
					String userName= jsonObject2.optString("user_name");
					String very = jsonObject2.optString("very");
					String top = jsonObject2.optString("top");
					String commentNum = jsonObject2.optString("comment_num");
					String assess = jsonObject2.optString("assess");
					String userImg = jsonObject2.optString("user_img");
					Show_Circle_Bean circleBean = new Show_Circle_Bean(userId, userImg, userName, addTime, top, very, id, title, content, img, assess, commentNum, collect);
					myCreateList.add(circleBean);
					
				}
				
				return myCreateList;
				
			}else {
				return myCreateList;
			}
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
	
		
		return myCreateList;
	}
	
	/**
	 * 获取圈子热门列表
	 * @param result
	 * @return
	 */
	public static List<Com_HotCircle_Brean> getHotCircle(String result){
		// Builds one Com_HotCircle_Brean per element of the top-level "data" array.
		List<Com_HotCircle_Brean> hotList = new ArrayList<Com_HotCircle_Brean>();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String id = jsonObject2.optString("id");
					String name = jsonObject2.optString("name");
					String article_num = jsonObject2.optString("article_num");
					String follow = jsonObject2.optString("follow");
					// The circle's "icon" key is held as imgUrl.
					String imgUrl = jsonObject2.optString("icon");
					String introduce =jsonObject2.optString("introduce");
					String appraise = jsonObject2.optString("appraise");
					Com_HotCircle_Brean ListBean = new Com_HotCircle_Brean(id, name, article_num, follow, imgUrl, introduce,appraise);
					hotList.add(ListBean);
				}
				
				return hotList;
				
			}else {
				return hotList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return hotList;
	}
	
	//获取热门列表下Banner的数据
	public static List<ADInfo> getHotBanner(String result){
		
		// Each banner entry gives an ADInfo of title, image and link, taken from keys "title",
		// "img" and "url".
		List<ADInfo> banner = new ArrayList<ADInfo>();
		
		try {
			JSONObject jsonObject1 = new JSONObject(result);
			JSONArray jsonArray = jsonObject1.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(j);
					String title = jsonObject2.optString("title");
					String img = jsonObject2.optString("img");
					String url = jsonObject2.optString("url");
					ADInfo info = new ADInfo(title, img, url);
					banner.add(info);
				}
				return banner;
			}else {
				return banner;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return banner;
	}
	
	/**
	 * 家长说列表
	 * @param result
	 * @return
	 */
	public static List<ParentHotList_Bean> getParent(String result){
		// Builds one ParentHotList_Bean per element of the top-level "data" array.
		List<ParentHotList_Bean> hotList = new ArrayList<ParentHotList_Bean>();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String id = jsonObject2.optString("id");
					String title = jsonObject2.optString("title");
					String time = jsonObject2.optString("add_time");
					String content = jsonObject2.optString("content");
					String userName = jsonObject2.optString("user_name");
					String circleName = jsonObject2.optString("circle_name");
					// "collect" becomes collectionNum and "assess" becomes readNum, while
					// "comment_num" holds the comment count.
					String collectionNum = jsonObject2.optString("collect");
					String readNum =jsonObject2.optString("assess");
					String commentNum = jsonObject2.optString("comment_num");
					// circle_name is passed last, after the three counts, although it is read
					// earlier.
					ParentHotList_Bean ListBean = new ParentHotList_Bean(id,title,content,time,userName, collectionNum, readNum, commentNum,circleName);
					hotList.add(ListBean);
				}
				
				return hotList;
			}else {
				return hotList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return hotList;
	}
	
	
	//今日热点更多列表
	public static List<TodayHotList_Bean> getNewsMore(String result) {
		// Builds one TodayHotList_Bean per element of the top-level "data" array.
		List<TodayHotList_Bean> newsList = new ArrayList<TodayHotList_Bean>();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String id = jsonObject2.optString("id");
					String title = jsonObject2.optString("title");
					String time = jsonObject2.optString("add_time");
					String img = jsonObject2.optString("img");
					String content = jsonObject2.optString("content");
					// The value held as commentNum comes from key "assess".
					String commentNum = jsonObject2.optString("assess");
					TodayHotList_Bean ListBean = new TodayHotList_Bean(id,title,time,img,content,commentNum);
					newsList.add(ListBean);
				}
				
				return newsList;
				
			}else {
				return newsList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return newsList;
	}
	
	//学校列表
	public static List<Search_School_List_Bean> getSchool(String result){
		// Builds one Search_School_List_Bean per element of the top-level "data" array.
		List<Search_School_List_Bean> newsList = new ArrayList<Search_School_List_Bean>();
		
		try {
			JSONObject jsonObject1 =new JSONObject(result);
			JSONArray jsonArray = jsonObject1.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					// School entries use "sid" for the id and "s_name" for the name, which is held
					// as title.
					String sid = jsonObject2.optString("sid");
					String title = jsonObject2.optString("s_name");
					String logo = jsonObject2.optString("logo");
					String create_time = jsonObject2.optString("create_time");
					String course_style = jsonObject2.optString("course_style");
					String ishot = jsonObject2.optString("is_hot");
					String like = jsonObject2.optString("like");
					String commentNum = jsonObject2.optString("comment");
					String collect_number =jsonObject2.optString("collect_number");
					String tuition =jsonObject2.optString("tuition");
					String Content =jsonObject2.optString("content");
					// Eleven positional arguments, in the same order as the reads above.
					Search_School_List_Bean ListBean = new Search_School_List_Bean(sid,title,logo,create_time,course_style,ishot,like,commentNum,collect_number,tuition,Content);
					newsList.add(ListBean);
				}
				
				return newsList;
				
			}else {
				
				return newsList;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return newsList;
	}
	
	//获取活动列表
	public static List<Campaign_Bean> getCampaign(String result) {
		// Builds one Campaign_Bean per element of the top-level "data" array.
		List<Campaign_Bean> camList = new ArrayList<Campaign_Bean>();
		
		try {
			JSONObject jsonObject1 =new JSONObject(result);
			JSONArray jsonArray= jsonObject1.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					// The id comes from "activity_id" and the time from "enroll_time".
					String id = jsonObject2.optString("activity_id");
					String time = jsonObject2.optString("enroll_time");
					String title = jsonObject2.optString("title");
					String status =jsonObject2.optString("status");
					String logo =jsonObject2.optString("logo");
					
					Campaign_Bean ListBean = new Campaign_Bean(id,time,title,status,logo);
					camList.add(ListBean);
				}
				
				return camList;
				
			}else {
				
				return camList;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
		return camList;
	}
	
	//获取感兴趣的圈子
	public static List<Interest_Brean> getInterest(String result){
		// Each element gives an Interest_Brean of id, name and the "is_follow" flag as text.
		List<Interest_Brean> interestList = new ArrayList<Interest_Brean>();
		
		try {
			JSONObject jsonObject1 = new JSONObject(result);
			JSONArray jsonArray = jsonObject1.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String id = jsonObject2.optString("id");
					String name = jsonObject2.optString("name");
					String isfollow = jsonObject2.optString("is_follow");
					Interest_Brean ListBean = new Interest_Brean(id, name, isfollow);
					interestList.add(ListBean);
				}
				
				return interestList;
				
			}else {
				
				
				return interestList;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
		return interestList;
	}
	
	
	
	//获取学校搜索条件
	public static List<PopWindowBean> getSchoolCondition(String result){
		// Here "data" is an array of plain values, not objects, so each option's name is the
		// element itself.
		List<PopWindowBean> List1 = new ArrayList<PopWindowBean>();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// The id is the element's index as text, not a value from the response.
					String id = i+"";
					// optString(i) turns non-string elements into text, so 3 becomes "3".
					String Name = jsonArray.optString(i);
					
					// Only the first option is created as selected. For example, ["All","Public"]
					// gives ("0","All",true) and ("1","Public",false).
					if (i==0) {
						PopWindowBean ListBean = new PopWindowBean(id, Name, true);
						List1.add(ListBean);
					}else {
						PopWindowBean ListBean = new PopWindowBean(id, Name, false);
						List1.add(ListBean);
					}
					
				}
				return List1;
			}else {
				return List1;
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return List1;
		
	}

	/**
	 * 热门学校筛选
	 * @param result
	 * @return
	 */
	public static List<HotSchool_Bean> getHotSchool(String result){
		// There is no else branch: a missing or empty "data" array falls through to the final
		// return and gives the same empty list.
		List<HotSchool_Bean> List1 = new ArrayList<HotSchool_Bean>();
		try {
			
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject7 = jsonArray.optJSONObject(i);
					String title = jsonObject7.optString("title");
					String image =jsonObject7.optString("image");
					String SchoolId = jsonObject7.optString("school_id");
					String SchoolContent = jsonObject7.optString("content");
					// The school id is the first argument, although it is read third.
					HotSchool_Bean Bean = new HotSchool_Bean(SchoolId, title, image, SchoolContent);
					List1.add(Bean);
				}
				
				return List1;
			}
			
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		
		return List1;	
	}
	
	
	/**
	 * 会员孩子列表
	 * @param result
	 * @return
	 */
	public static List<Child_Msg_Bean> getChildList(String result) {
		// Builds one Child_Msg_Bean per element of "data", with the same fall-through for an empty
		// array as getHotSchool.
		List<Child_Msg_Bean> List1 = new ArrayList<Child_Msg_Bean>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObject7 = jsonArray.optJSONObject(i);
					String id = jsonObject7.optString("id");
					String name = jsonObject7.optString("name");
					String sex =jsonObject7.optString("sex");
					String nationality = jsonObject7.optString("nationality");
					String SchoolName = jsonObject7.optString("school_name");
					String grade = jsonObject7.optString("grade");
					Child_Msg_Bean Bean = new Child_Msg_Bean(id, name, sex, nationality, SchoolName, grade);
					List1.add(Bean);
				}
				
				return List1;
			}
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		
		return List1;	
		
	}
	
	
	/**
	 * 获取周边学校的地图信息
	 */
	public static List<MapInfo> getMapList(String result){
		// Schools without usable coordinates are left out, so the result can be shorter than the
		// "data" array.
		List<MapInfo> List1 = new ArrayList<MapInfo>();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.optJSONObject(i);
					String schoolId = jsonObject1.optString("sid");
					String name= jsonObject1.optString("s_name");
					String introduce = jsonObject1.optString("s_description");
					String mapInfo = jsonObject1.optString("map_info");
					// An empty map_info, including a missing key, skips the school without trying
					// to parse it.
					if (!mapInfo.equals("")) {
						//map_info 格式为 "经度,纬度"
						try {
						// For example, "121.5,31.2" splits into ["121.5","31.2"]: index 0 becomes
						// the longitude 121.5 and index 1 the latitude 31.2. Parts beyond the
						// second are ignored.
						String[] arra = mapInfo.split(",");
						String s_latitude = arra[1];
						String s_longitude = arra[0];
						double latitude = Double.parseDouble(s_latitude);
						double longitude = Double.parseDouble(s_longitude);
						MapInfo Bean = new MapInfo(latitude, longitude, name,schoolId, introduce);
						// The bean is added only when both parts parse. A value with no comma
						// fails at arra[1], and a non-numeric part fails in parseDouble. Both are
						// caught here, so the loop carries on with the next school.
						List1.add(Bean);
						} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
							// map_info 不是 "经度,纬度"：这所学校同样不标点
						}
					}
				}
				
				return List1;
				
			}else {
				return List1;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return List1;
	}
	
	
	/**
	 * 获取我同其他人邮箱的信息
	 */
	public static List<Other_Brean> getOtherList(String result){
		// Returns a one-element list holding the email and nationality from the "data" object. A
		// missing "data" object makes the catch return the empty list.
		List<Other_Brean> List1 = new ArrayList<Other_Brean>();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			
			String email = jsonObject2.optString("email");
			String IsNation= jsonObject2.optString("nationality");
			Other_Brean Bean = new Other_Brean(email, IsNation);
			List1.add(Bean);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return List1;
		
	}
	
	
	
	/**
	 * 获取城市列表
	 */
	public static List<Location_Bean> getCityList(String result){
		// Builds one Location_Bean per element of the top-level "data" array.
		List<Location_Bean> List1 = new ArrayList<Location_Bean>();
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.optJSONObject(i);
					String id = jsonObject1.optString("id");
					// The city name is read from "value".
					String name= jsonObject1.optString("value");
					String area_long = jsonObject1.optString("area_long");
					String area_lat = jsonObject1.optString("area_lat");
					// area_long and area_lat are kept as strings here and are not parsed, unlike
					// the coordinates in getMapList.
					Location_Bean Bean = new Location_Bean(id, name,area_long,area_lat);
					List1.add(Bean);
				}
				
				return List1;
				
			}else {
				return List1;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return List1;
	}
}
