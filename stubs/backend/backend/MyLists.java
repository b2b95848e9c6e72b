/*
 * Part of the backend stand-in (see Backend): the routes for the Mine tab's lists (my posts, circles, collections, messages, campaigns, school visits).
 */
package backend;

import static backend.Backend.*;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyLists {

	/** 每页条数：不少于界面打开“加载更多”所要的条数 */
	private static final int COLLECTED_POSTS = 8, SCHOOLS = 5, NEWS = 5, SYSTEM = 7, CAMPAIGNS = 3;

	static void routes() {
		// 我的名片、我建的圈子：见 Circles 的 /Mine/article、/Mine/ArticleDelect、/Circle/SelfFoundCircle

		// 我的收藏（collections：user_id, type 为 school / article / news, item_id），新收藏的在前
		route("/School/MySchoolCollect", p -> ok(schools(collected(p, "school", "schools", "sid", SCHOOLS))));
		route("/Mine/ArticleCollect", p -> ok(posts(collected(p, "article", "articles", "id", COLLECTED_POSTS))));
		route("/Mine/InformCollect", p -> ok(select(collected(p, "news", "news", "id", NEWS),
				"id", "title", "add_time", "img", "content", "assess")));

		// 我的消息：系统消息，新的在前（评论消息是 /Mine/Comment）
		route("/Mine/System", p -> {
			JSONArray list = new JSONArray();
			for (JSONObject m : page(newest(mine("system_messages", p)), p.get("page"), SYSTEM))
				list.put(new JSONObject().put("id", m.opt("id")).put("content", m.opt("content"))
						.put("add_time", m.opt("add_time")).put("state", m.optString("read", "0")));
			return ok(list);
		});

		// 我的申请：我报名的活动（enrolls），新报名的在前；取消报名
		route("/activity/MyActivityEnroll", p -> {
			JSONArray list = new JSONArray();
			for (JSONObject enroll : page(newest(mine("enrolls", p)), p.get("page"), CAMPAIGNS))
				for (JSONObject act : where(items("campaigns"), "id", enroll.optString("act_id")))
					list.put(new JSONObject().put("activity_id", act.opt("id")).put("enroll_time", act.opt("enroll_time"))
							.put("title", act.opt("title")).put("status", act.opt("status")).put("logo", act.opt("logo")));
			return ok(list);
		});
		route("/activity/CancelEnroll", p -> cancel(p, "enrolls", "act_id", p.get("activity_id"), "您没有报名这个活动"));

		// 我要进校：我预约参观的学校（visits），新预约的在前，一校一行；取消预约
		route("/School/MyVisitEnroll", p -> {
			List<JSONObject> schools = new ArrayList<JSONObject>();
			for (JSONObject visit : newest(mine("visits", p)))
				for (JSONObject school : where(items("schools"), "sid", visit.optString("school_id")))
					if (!schools.contains(school))
						schools.add(school);
			return ok(schools(page(schools, p.get("page"), SCHOOLS)));
		});
		route("/School/CancelVisitEnroll", p -> cancel(p, "visits", "school_id", p.get("school_id"), "您没有预约这所学校"));
	}

	/** 表里 user_id 为该用户的 */
	private static List<JSONObject> mine(String table, Map<String, String> p) throws JSONException {
		return where(items(table), "user_id", p.getOrDefault("user_id", ""));
	}

	/** 新的在前（add_time 大的在前，同时 id 大的在前） */
	private static List<JSONObject> newest(List<JSONObject> list) {
		return list.stream().sorted(Comparator.comparing((JSONObject o) -> o.optString("add_time"))
				.thenComparingInt(o -> o.optInt("id")).reversed()).collect(Collectors.toList());
	}

	/** 该用户收藏的 type 类的第 page 页，换成 table 里 key 等于 item_id 的那条 */
	private static List<JSONObject> collected(Map<String, String> p, String type, String table, String key, int size)
			throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : page(newest(where(mine("collections", p), "type", type)), p.get("page"), size))
			list.addAll(where(items(table), key, c.optString("item_id")));
		return list;
	}

	/** 删去该用户 key 为 value 的各条 */
	private static JSONObject cancel(Map<String, String> p, String table, String key, String value, String none)
			throws JSONException {
		String user = p.getOrDefault("user_id", "");
		if (user.isEmpty() || user.equals("0"))
			return fail("您还没有登录");
		JSONArray rows = table(table);
		int removed = 0;
		for (int i = rows.length() - 1; i >= 0; i--)
			if (rows.getJSONObject(i).optString("user_id").equals(user) && rows.getJSONObject(i).optString(key).equals(value)) {
				rows.remove(i);
				removed++;
			}
		return removed == 0 ? fail(none) : ok(new JSONArray());
	}

	/** 帖子行（JsonUtils.getSendCardMsg 读的字段）：name 为圈子名，follow 为评论数 */
	private static JSONArray posts(List<JSONObject> list) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject a : list) {
			JSONObject c = Community.circle(a.optString("circle_id"));
			out.put(new JSONObject().put("article_id", a.optString("id")).put("title", a.optString("title"))
					.put("add_time", a.optString("add_time")).put("circle_id", a.optString("circle_id"))
					.put("name", c == null ? "" : c.optString("name")).put("content", a.optString("content"))
					.put("follow", "" + Community.comments(a.optString("id"))));
		}
		return out;
	}

	/** 学校行（JsonUtils.getSchool 读的字段），学费写成“N万/年” */
	private static JSONArray schools(List<JSONObject> list) throws JSONException {
		JSONArray out = select(list, "sid", "s_name", "logo", "create_time=year", "course_style=course", "is_hot",
				"like", "comment", "collect_number", "content");
		for (int i = 0; i < list.size(); i++)
			out.getJSONObject(i).put("tuition", new DecimalFormat("0.#").format(list.get(i).optInt("tuition") / 10000.0) + "万/年");
		return out;
	}
}
