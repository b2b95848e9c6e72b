/*
 * Part of the backend stand-in (see Backend): the routes for the search tab, keyword search, the city list, the school map and the school pages.
 */
package backend;

import static backend.Backend.*;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Search {

	/** 学校列表、搜索每页条数 */
	private static final int PAGE = 5;
	/** 学校页里相关资讯的链接（与应用分享资讯的链接相同） */
	private static final String NEWS_URL = "http://share.campus.example/school/sharehotdetails.html?inform_id=";

	static void routes() {
		// 五个筛选条件：字符串数组，第 0 项为“全部”
		route("/School/getLevel", p -> ok(table("levels")));
		route("/School/getNationality", p -> ok(table("nationalities")));
		route("/School/getCourse", p -> ok(table("courses")));
		route("/School/getTuition", p -> ok(names("tuitions")));
		route("/School/getCreateTime", p -> ok(names("create_times")));
		route("/School/ConditionMatch", p -> ok(rows(page(match(p), p.get("page"), PAGE))));
		// 取代首页的总数：按同样的条件数，不带条件时为全部学校
		route("/School/SchoolNumber", p -> ok(match(p).size()));
		route("/School/Search", p -> ok(rows(page(items("schools").stream()
				.filter(s -> s.optString("s_name").contains(p.getOrDefault("key_word", "")))
				.collect(Collectors.toList()), p.get("page"), PAGE))));
		route("/School/GetAllRegion", p -> ok(select(items("regions"), "id", "value", "area_long", "area_lat")));
		route("/School/MapLookForSchool", p -> ok(select(inCity(items("schools"), p.get("city_id")),
				"sid", "s_name", "s_description=content", "map_info")));
		// 学校页（school_detailInfor.html、school_schRegist.html）
		route("/School/SchoolDetails", p -> {
			List<JSONObject> found = where(items("schools"), "sid", p.getOrDefault("school_id", ""));
			if (found.isEmpty())
				return fail("没有这所学校");
			JSONObject school = found.get(0);
			JSONObject o = select(found, "sid", "s_name", "logo", "content", "phone", "address", "grade",
					"nationality", "course", "year").getJSONObject(0).put("tuition", tuition(school));
			JSONArray news = new JSONArray();
			JSONArray ids = school.optJSONArray("news");
			for (int i = 0; ids != null && i < ids.length(); i++)
				for (JSONObject n : where(items("news"), "id", ids.getString(i)))
					news.put(new JSONObject().put("id", n.opt("id")).put("title", n.opt("title"))
							.put("url", NEWS_URL + n.optString("id")));
			o.put("news", news);
			for (JSONObject c : where(items("circles"), "id", school.optString("circle_id")))
				o.put("circle", new JSONObject().put("id", c.opt("id")).put("name", c.opt("name"))
						.put("introduce", c.opt("introduce")));
			return ok(o);
		});
		// 预约参观，存进 visits（我的看校列表读它）
		route("/School/VisitEnroll", p -> {
			String user = p.getOrDefault("user_id", "");
			if (user.isEmpty() || user.equals("0"))
				return fail("您还没有登录");
			if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("phone", "").isEmpty())
				return fail("请填写姓名和电话");
			return ok(add("visits", new JSONObject().put("user_id", user).put("school_id", p.get("school_id"))
					.put("name", p.get("name")).put("phone", p.get("phone"))
					.put("add_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))));
		});
	}

	/** 带范围的条件表只回名字 */
	private static JSONArray names(String table) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject o : items(table))
			out.put(o.optString("name"));
		return out;
	}

	/** 按条件（各为选项的序号，"0" 或没有为全部）和城市（"0" 为全国）筛学校 */
	private static List<JSONObject> match(Map<String, String> p) throws JSONException {
		List<JSONObject> list = inCity(items("schools"), p.get("city"));
		list = among(list, p, "grade", "levels", "grade");
		list = among(list, p, "nationality", "nationalities", "nationality");
		list = among(list, p, "course", "courses", "course");
		list = within(list, p, "tuition", "tuitions", "tuition");
		return within(list, p, "create_time", "create_times", "year");
	}

	private static int index(Map<String, String> p, String param) {
		String value = p.get(param);
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	/** 学校的 field（逗号分隔的几项）含所选项的名字 */
	private static List<JSONObject> among(List<JSONObject> list, Map<String, String> p, String param, String table,
			String field) throws JSONException {
		int i = index(p, param);
		if (i == 0)
			return list;
		String name = table(table).getString(i);
		return list.stream().filter(s -> ("," + s.optString(field) + ",").contains("," + name + ","))
				.collect(Collectors.toList());
	}

	/** 学校的 field（数）在所选项的 min..max 里 */
	private static List<JSONObject> within(List<JSONObject> list, Map<String, String> p, String param, String table,
			String field) throws JSONException {
		int i = index(p, param);
		if (i == 0)
			return list;
		JSONObject range = table(table).getJSONObject(i);
		return list.stream().filter(s -> s.optInt(field) >= range.optInt("min") && s.optInt(field) <= range.optInt("max"))
				.collect(Collectors.toList());
	}

	private static List<JSONObject> inCity(List<JSONObject> list, String city) {
		return city == null || city.isEmpty() || city.equals("0") ? list : where(list, "city", city);
	}

	/** 学校列表的一行（JsonUtils.getSchool 读的字段） */
	private static JSONArray rows(List<JSONObject> list) throws JSONException {
		JSONArray out = select(list, "sid", "s_name", "logo", "create_time=year", "course_style=course", "is_hot",
				"like", "comment", "collect_number", "content");
		for (int i = 0; i < list.size(); i++)
			out.getJSONObject(i).put("tuition", tuition(list.get(i)));
		return out;
	}

	/** 学费（元/年）写成“N万/年” */
	private static String tuition(JSONObject school) {
		return new DecimalFormat("0.#").format(school.optInt("tuition") / 10000.0) + "万/年";
	}
}
