/*
 * Plain JUnit tests of JsonUtils' static parsers, each of which takes a reply string. Fixtures
 * come from item, where every key maps to its own name, and reply, which wraps the data in a code
 * "0" envelope. So assertFrom can tell which key a getter read just by comparing the value with
 * the key name. parsers() finds by reflection every public static method with a single String
 * parameter, so the shared tests cover them all without naming them, and the count of 26 fails
 * when one is added or removed. DATA_OBJECT and OWN_ELEMENT exclude parsers whose data, or whose
 * elements, do not follow the shared array-of-objects rule.
 */
package com.zenratro.school.utils;

import static org.junit.Assert.assertEquals;

import com.zenratro.school.bean.Circle_Home_ListBean;
import com.zenratro.school.bean.Circle_Home_NewListBean;
import com.zenratro.school.bean.MapInfo;
import com.zenratro.school.bean.Other_Brean;
import com.zenratro.school.bean.PopWindowBean;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/**
 * JsonUtils 解析测试。回复按后台格式 {"code":"0","msg":"...","data":...} 给出；元素带齐 KEYS 里的
 * 全部键，每个键的值就是键名，解析方法得从中挑对自己的键，断言里的值因此写明它来自哪个键。
 */
public class JsonUtilsTest {

	/** 各解析方法读的全部键（map_info 除外） */
	private static final String[] KEYS = {"id", "name", "circle_num", "icon", "introduce", "article_num", "follow", "appraise",
			"isFollow", "is_follow", "count_num", "group_id", "owner_id", "owner_name", "is_owner", "title", "add_time", "collect",
			"img", "content", "user_id", "user_name", "very", "top", "comment_num", "assess", "user_img", "username", "image",
			"state", "article_id", "article_content", "circle_id", "url", "circle_name", "sid", "s_name", "s_description", "logo",
			"create_time", "course_style", "is_hot", "like", "comment", "collect_number", "tuition", "school_id", "sex",
			"nationality", "school_name", "grade", "value", "area_long", "area_lat", "activity_id", "enroll_time", "status", "email"};
	/** Circle_HomeBean 的 getter 与键 */
	private static final String CIRCLE = "getId=id getName=name getCardNum=article_num getFollowNum=follow getPicUrl=icon"
			+ " getIntroduce=introduce getIsFollow=isFollow getIsAuthentication=appraise";
	/** Show_Circle_Bean 的 getter 与键 */
	private static final String POST = "getUserImg=user_img getUserName=user_name getLastTime=add_time getTop=top getVery=very getId=id"
			+ " getTitle=title getContent=content getCardImg=img getAssess=assess getCommentNum=comment_num getCollect=collect";
	/** data 是对象的解析方法：元素的共用规则不适用 */
	private static final List<String> DATA_OBJECT = Arrays.asList("getCircleHomeData", "getCircleNewData",
			"getCircleOfficialData", "getCircleMsg", "getCircleDetailsList", "getOtherList");
	/** 元素有自己规则的解析方法 */
	private static final List<String> OWN_ELEMENT = Arrays.asList("getSchoolCondition", "getMapList");

	/**
	 * Example: item("id", "name") gives {"id":"id","name":"name"}.
	 */
	private static JSONObject item(String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, k);
		}
		return o;
	}

	private static String reply(Object data) throws JSONException {
		// data may be an array or an object, depending on what the parser under test expects.
		return new JSONObject().put("code", "0").put("msg", "成功").put("data", data).toString();
	}

	/** data 为只有一个元素的数组 */
	private static String full() throws JSONException {
		return reply(new JSONArray().put(item(KEYS)));
	}

	private static List<Method> parsers() {
		List<Method> all = new ArrayList<Method>();
		// getDeclaredMethods also returns private and instance methods, so only public static ones
		// taking exactly one String are kept.
		for (Method m : JsonUtils.class.getDeclaredMethods()) {
			if (Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers())
					&& Arrays.equals(m.getParameterTypes(), new Class<?>[] {String.class})) {
				all.add(m);
			}
		}
		return all;
	}

	/** map 形如 "getCardNum=article_num getFollowNum=follow"：每个 getter 给出的是那个键的值 */
	private static void assertFrom(Object bean, String map) throws Exception {
		for (String pair : map.split(" ")) {
			String[] gk = pair.split("=");
			// Example: "getCardNum=article_num" asserts that getCardNum() returns "article_num". A
			// getter that does not exist as a public no-argument method makes getMethod throw and
			// fails the test.
			assertEquals(bean.getClass().getSimpleName() + "." + gk[0], gk[1], bean.getClass().getMethod(gk[0]).invoke(bean));
		}
	}

	/** bean 的每个 String getter 都是 ""（skip 里的除外） */
	private static void assertBlank(Object bean, String... skip) throws Exception {
		// getMethods includes inherited public methods; only no-argument getters returning String
		// are checked, so list getters are skipped.
		for (Method g : bean.getClass().getMethods()) {
			if (g.getName().startsWith("get") && g.getParameterTypes().length == 0 && g.getReturnType() == String.class
					&& !Arrays.asList(skip).contains(g.getName())) {
				assertEquals(bean.getClass().getSimpleName() + "." + g.getName(), "", g.invoke(bean));
			}
		}
	}

	@Test
	public void noDataAndBrokenTextGiveEmptyList() throws Exception {
		List<Method> all = parsers();
		// Pins the number of parsers found, so a new parser must also pass the generic checks
		// below.
		assertEquals(26, all.size());
		for (Method m : all) {
			// Non-JSON text, an envelope with code "1" and no data, and an empty data array must
			// each give an empty list from every parser.
			assertEquals(m.getName(), Collections.emptyList(), m.invoke(null, "<html>502 Bad Gateway</html>"));
			assertEquals(m.getName(), Collections.emptyList(), m.invoke(null, "{\"code\":\"1\",\"msg\":\"没有数据\"}"));
			assertEquals(m.getName(), Collections.emptyList(), m.invoke(null, reply(new JSONArray())));
		}
		// data 里缺了最新、官方两段
		assertEquals(Collections.emptyList(), JsonUtils.getCircleNewData(reply(new JSONObject())));
		assertEquals(Collections.emptyList(), JsonUtils.getCircleOfficialData(reply(new JSONObject())));
	}

	@Test
	public void missingFieldsGiveEmptyString() throws Exception {
		for (Method m : parsers()) {
			// Skips parsers whose data is an object or whose elements follow their own rules.
			if (!DATA_OBJECT.contains(m.getName()) && !OWN_ELEMENT.contains(m.getName())) {
				// One empty object must still give exactly one bean, with every String getter
				// returning "" except getSortLetters.
				List<?> got = (List<?>) m.invoke(null, reply(new JSONArray().put(new JSONObject())));
				assertEquals(m.getName(), 1, got.size());
				assertBlank(got.get(0), "getSortLetters");
			}
		}
	}

	@Test
	public void circleLists() throws Exception {
		assertFrom(JsonUtils.getCircleTypeList(full()).get(0), "getId=id getName=name getCirclr_icon=icon");
		assertFrom(JsonUtils.getMyCreateCircle(full()).get(0), "getId=id getAppraise=appraise getCircleImg=icon getCircleName=name"
				+ " getCirclefollowNum=follow getCircleCardNum=article_num getCrrcleIntroduction=introduce");
		assertFrom(JsonUtils.getMoreCircleList(full()).get(0), CIRCLE);
		assertFrom(JsonUtils.getHotCircle(full()).get(0), "getId=id getName=name getImgUrl=icon getIntroduce=introduce");
		assertFrom(JsonUtils.getInterest(full()).get(0), "getId=id getName=name getIsFollow=is_follow");
	}

	@Test
	public void circleHomeGroupsEachKeepTheirOwnCircles() throws Exception {
		// The first group has its own one-element circle array; the second is an empty object with
		// no keys at all.
		JSONObject filled = item(KEYS).put("circle", new JSONArray().put(item(KEYS)));
		List<Circle_Home_ListBean> groups = JsonUtils.getCircleHomeData(reply(new JSONObject().put("group", new JSONArray().put(filled).put(new JSONObject()))));
		assertEquals(2, groups.size());
		assertFrom(groups.get(0), "getId=id getName=name getCircleNum=circle_num getImageUrl=icon getCount_num=count_num getIntroduce=introduce");
		// The nested circles are read from each group's own "circle" array into getChaoterList.
		assertEquals(1, groups.get(0).getChaoterList().size());
		assertFrom(groups.get(0).getChaoterList().get(0), CIRCLE);
		// 没有 circle 的组也在列表里：字段为 ""，子列表为空而不是 null
		assertBlank(groups.get(1));
		assertEquals(Collections.emptyList(), groups.get(1).getChaoterList());
		// data 里没有 group
		assertEquals(Collections.emptyList(), JsonUtils.getCircleHomeData(reply(new JSONObject())));
	}

	@Test
	public void newestAndOfficialSectionsWrapCirclesInOneBean() throws Exception {
		// getCircleNewData reads the "newest" section and getCircleOfficialData the "appraise"
		// section, which the counts "12" and "3" tell apart.
		JSONObject data = new JSONObject()
				.put("newest", new JSONObject().put("count_num", "12").put("data", new JSONArray().put(item(KEYS)).put(item(KEYS))))
				.put("appraise", new JSONObject().put("count_num", "3").put("data", new JSONArray().put(item(KEYS))));
		List<Circle_Home_NewListBean> newest = JsonUtils.getCircleNewData(reply(data));
		// One bean per section wraps all of that section's circles and its count_num.
		assertEquals(1, newest.size());
		assertEquals("12", newest.get(0).getCircleNum());
		assertEquals(2, newest.get(0).getCircleList().size());
		assertFrom(newest.get(0).getCircleList().get(1), CIRCLE);
		List<Circle_Home_NewListBean> official = JsonUtils.getCircleOfficialData(reply(data));
		assertEquals(1, official.size());
		assertEquals("3", official.get(0).getCircleNum());
		assertEquals(1, official.get(0).getCircleList().size());
		assertFrom(official.get(0).getCircleList().get(0), CIRCLE);
		// 空页连同 count_num 一起丢掉
		data.getJSONObject("newest").put("data", new JSONArray());
		assertEquals(Collections.emptyList(), JsonUtils.getCircleNewData(reply(data)));
	}

	@Test
	public void circleDetailAndPosts() throws Exception {
		// data.circle is a single object, so the parser returns a list of one.
		List<?> detail = JsonUtils.getCircleMsg(reply(new JSONObject().put("circle", item(KEYS))));
		assertEquals(1, detail.size());
		assertFrom(detail.get(0), "getCircleId=id getCircleName=name getAdd_time=add_time getGroupId=group_id getFollow=follow"
				+ " getArticleNum=article_num getOwnerId=owner_id getOwnerName=owner_name getIcon=icon getIntroduce=introduce"
				+ " getAppraise=appraise getIsOwner=is_owner getIsfollow=is_follow");
		// circle 是空对象时没有结果
		assertEquals(Collections.emptyList(), JsonUtils.getCircleMsg(reply(new JSONObject().put("circle", new JSONObject()))));

		assertFrom(JsonUtils.getCircleDetailsList(reply(new JSONObject().put("article", new JSONArray().put(item(KEYS))))).get(0), POST);
		assertEquals(Collections.emptyList(), JsonUtils.getCircleDetailsList(reply(new JSONObject())));
		// getSearchCard reads an array under data directly, yet maps the same keys as the
		// circle-post list.
		assertFrom(JsonUtils.getSearchCard(full()).get(0), POST);
	}

	@Test
	public void messageLists() throws Exception {
		// Some parsers read "username" and "image", others "user_name" and "user_img"; because
		// values equal key names, assertFrom tells them apart.
		assertFrom(JsonUtils.getCircleFollowList(full()).get(0), "getUserName=username getImagePath=image");
		assertFrom(JsonUtils.getSysteMsg(full()).get(0), "getContent=content getTime=add_time");
		assertFrom(JsonUtils.getCarMsg(full()).get(0), "getId=id getArticle_id=article_id getUserName=username getUserImg=image"
				+ " getFromtitle=title getContent=content getCardTime=add_time getFromQuanzi=name getCardcommentNum=follow"
				+ " getArticle_content=article_content getState=state");
		// Here getId comes from article_id, not id.
		assertFrom(JsonUtils.getSendCardMsg(full()).get(0), "getId=article_id getCardName=title getCardTime=add_time"
				+ " getCircleId=circle_id getContent=content getCardSource=name getCommentNum=follow");
	}

	@Test
	public void homeLists() throws Exception {
		assertFrom(JsonUtils.getHotBanner(full()).get(0), "getTitle=title getIng=img getUrl=url");
		assertFrom(JsonUtils.getParent(full()).get(0), "getId=id getTitle=title getContent=content getTime=add_time"
				+ " getAuthor=user_name getCollectionNum=collect getReadNum=assess getCommentNum=comment_num getCircle_Name=circle_name");
		assertFrom(JsonUtils.getNewsMore(full()).get(0), "getId=id getTitle=title getImgUrl=img getContent=content getCommentNum=assess");
	}

	@Test
	public void schoolLists() throws Exception {
		assertFrom(JsonUtils.getSchool(full()).get(0), "getS_id=sid getS_title=s_name getS_imgUrl=logo getS_found_year=create_time"
				+ " getS_course=course_style getIsHot=is_hot getS_zanNum=like getS_commentNum=comment"
				+ " getS_collectionNum=collect_number getS_tuition=tuition getS_Content=content");
		assertFrom(JsonUtils.getHotSchool(full()).get(0), "getId=school_id getTitle=title getImgUrl=image getContent=content");
		assertFrom(JsonUtils.getCityList(full()).get(0), "getId=id getName=value getArea_long=area_long getArea_lat=area_lat");
	}

	@Test
	public void schoolConditionIdsAreIndicesAndFirstIsChecked() throws Exception {
		// Elements are plain values, not objects; the number 3 becomes the name "3". Ids are the
		// indices as strings, and only index 0 is checked.
		List<PopWindowBean> list = JsonUtils.getSchoolCondition(reply(new JSONArray().put("不限").put("公立").put(3)));
		assertEquals(3, list.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(String.valueOf(i), list.get(i).getId());
			assertEquals(i == 0, list.get(i).isIschecked());
		}
		assertEquals("不限", list.get(0).getName());
		assertEquals("公立", list.get(1).getName());
		assertEquals("3", list.get(2).getName());
	}

	@Test
	public void mapListSplitsLngLatAndSkipsSchoolsWithoutIt() throws Exception {
		// Five schools: a full item with "lng,lat", a full item without map_info, one number only,
		// non-numeric text, and a valid pair. Only the first and the last survive.
		JSONArray data = new JSONArray()
				.put(item(KEYS).put("map_info", "116.40,39.90"))
				.put(item(KEYS))
				.put(new JSONObject().put("sid", "5").put("map_info", "116.40"))
				.put(new JSONObject().put("sid", "6").put("map_info", "东经,北纬"))
				.put(new JSONObject().put("sid", "7").put("map_info", "121.47,31.23"));
		List<MapInfo> list = JsonUtils.getMapList(reply(data));
		assertEquals(2, list.size());
		// The first number is longitude and the second latitude; delta 0 requires exact parsing.
		assertEquals(39.90, list.get(0).getLatitude(), 0);
		assertEquals(116.40, list.get(0).getLongitude(), 0);
		assertFrom(list.get(0), "getName=s_name getSchoolId=sid getContent=s_description");
		// Order is kept, so the second entry is school "7".
		assertEquals("7", list.get(1).getSchoolId());
		assertEquals(31.23, list.get(1).getLatitude(), 0);
	}

	@Test
	public void mineLists() throws Exception {
		assertFrom(JsonUtils.getCampaign(full()).get(0), "getId=activity_id getEndTime=enroll_time getTitle=title getStatus=status getLogo=logo");
		assertFrom(JsonUtils.getChildList(full()).get(0), "getId=id getChildName=name getChildSex=sex"
				+ " getChildNationality=nationality getChildSchool=school_name getChildGrade=grade");
		// data 是一个对象，结果总是一条；空对象给出 ""
		assertFrom(JsonUtils.getOtherList(reply(item(KEYS))).get(0), "getEmail=email getIsNation=nationality");
		// Even an empty data object gives one bean, with every String getter returning "".
		List<Other_Brean> empty = JsonUtils.getOtherList(reply(new JSONObject()));
		assertEquals(1, empty.size());
		assertBlank(empty.get(0));
	}
}
