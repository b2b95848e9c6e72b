/*
 * Part of the backend stand-in (see Backend): the routes for the news list, news comments, campaigns and enrolments.
 */
package backend;

import static backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class News {

	/** 资讯列表每页条数 */
	private static final int PAGE = 10;

	static void routes() {
		// 资讯列表（Main_Hot_InformationActivity）：新的在前，按页
		route("/Inform.html", p -> ok(select(page(newest(items("news")), p.get("page"), PAGE),
				"id", "title", "add_time", "img", "content", "assess")));
		// 资讯详情（hot_details.html）：资讯、评论数和评论（各带回复数）
		route("/Inform/Details", p -> {
			List<JSONObject> found = where(items("news"), "id", p.get("inform_id"));
			if (found.isEmpty())
				return fail("资讯不存在");
			JSONObject item = select(found, "id", "title", "add_time", "img", "content", "assess", "sign_url").getJSONObject(0);
			List<JSONObject> all = where(items("news_comments"), "inform_id", p.get("inform_id"));
			return ok(item.put("comment_num", all.size()).put("comments", comments(where(all, "parent_id", "0"))));
		});
		// 一条评论和它的回复（hot_ComDetails.html）
		route("/Inform/CommentDetails", p -> {
			List<JSONObject> found = where(items("news_comments"), "id", p.get("comment_id"));
			if (found.isEmpty())
				return fail("评论不存在");
			JSONObject comment = comments(found).getJSONObject(0);
			return ok(comment.put("replies", comments(where(items("news_comments"), "parent_id", p.get("comment_id")))));
		});
		// 发表评论或回复（parent_id 为 "0" 是评论，否则是所回复评论的 id）
		route("/Inform/Comment", p -> {
			if (!loggedIn(p))
				return fail("您还没有登录");
			if (p.getOrDefault("content", "").trim().isEmpty())
				return fail("请输入内容");
			return ok(add("news_comments", new JSONObject().put("inform_id", p.get("inform_id"))
					.put("parent_id", p.getOrDefault("parent_id", "0")).put("user_id", p.get("user_id"))
					.put("user_name", p.get("user_name")).put("user_img", p.get("user_img"))
					.put("content", p.get("content")).put("add_time", now())));
		});
		// 招生活动列表（act.html）：enrolled 为 "1" 时该用户已报名
		route("/activity/ActivityList", p -> {
			JSONArray list = select(items("campaigns"), "id", "title", "logo", "act_time", "enroll_time", "status");
			for (int i = 0; i < list.length(); i++)
				list.getJSONObject(i).put("enrolled", enrolled(p.get("user_id"), list.getJSONObject(i).getString("id")) ? "1" : "0");
			return ok(list);
		});
		// 活动详情（act_detail.html）
		route("/activity/ActivityDetails", p -> {
			List<JSONObject> found = where(items("campaigns"), "id", p.get("act_id"));
			return found.isEmpty() ? fail("活动不存在") : ok(found.get(0));
		});
		// 活动报名（act_join.html）：报名存进 enrolls
		route("/activity/Enroll", p -> {
			if (!loggedIn(p))
				return fail("您还没有登录");
			if (where(items("campaigns"), "id", p.get("act_id")).isEmpty())
				return fail("活动不存在");
			if (p.getOrDefault("name", "").trim().isEmpty() || p.getOrDefault("phone", "").trim().isEmpty())
				return fail("请填写姓名和电话");
			if (enrolled(p.get("user_id"), p.get("act_id")))
				return fail("您已报名");
			return ok(add("enrolls", new JSONObject().put("user_id", p.get("user_id")).put("act_id", p.get("act_id"))
					.put("name", p.get("name")).put("phone", p.get("phone")).put("add_time", now()).put("state", "1")));
		});
	}

	/** 新的在前（add_time 大的在前，同时 id 大的在前） */
	private static List<JSONObject> newest(List<JSONObject> list) {
		return list.stream().sorted(Comparator.comparing((JSONObject o) -> o.optString("add_time"))
				.thenComparingInt(o -> o.optInt("id")).reversed()).collect(Collectors.toList());
	}

	/** 评论的回复字段，各带回复数 */
	private static JSONArray comments(List<JSONObject> list) throws JSONException {
		JSONArray out = select(list, "id", "inform_id", "parent_id", "user_id", "user_name", "user_img", "content", "add_time");
		for (int i = 0; i < out.length(); i++)
			out.getJSONObject(i).put("reply_num", where(items("news_comments"), "parent_id", out.getJSONObject(i).getString("id")).size());
		return out;
	}

	private static boolean enrolled(String userId, String actId) throws JSONException {
		return !where(where(items("enrolls"), "user_id", userId), "act_id", actId).isEmpty();
	}

	private static boolean loggedIn(java.util.Map<String, String> p) {
		String user = p.getOrDefault("user_id", "");
		return !user.isEmpty() && !user.equals("0");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
