/*
 * Part of the backend stand-in (see Backend): the routes for creating and managing own circles, moderation and posting.
 */
package backend;

import static backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes for creating, managing and moderating one's own circles, posting, the "my cards" lists
 * and the other-info form. All of them read and change the shared in-memory tables through
 * Backend's helpers and Community's lookups.
 */
class Circles {

	/** 我的名片每页条数 */
	private static final int SIZE = 5;
	/** 圈子管理页预览的成员数 */
	private static final int PREVIEW = 3;

	interface Change {
		void apply(JSONObject article) throws JSONException;
	}

	static void routes() {
		// 建圈：分类、建圈（multipart，图标是上传的图），我建的圈子
		route("/Group/GetGroupInfo", p -> {
			JSONArray out = new JSONArray();
			for (JSONObject g : items("groups"))
				out.put(new JSONObject(g.toString()).put("circle_num", "" + where(items("circles"), "group_id", g.optString("id")).size()));
			return ok(out);
		});
		route("/Circle/add", p -> {
			String user = p.get("owner_id");
			if (!loggedIn(user))
				return fail("您还没有登录");
			if (p.getOrDefault("name", "").trim().isEmpty())
				return fail("请创建圈子名称！");
			if (Community.find("groups", p.get("group_id")) == null)
				return fail("圈子分类不存在");
			if (!where(items("circles"), "name", p.get("name").trim()).isEmpty())
				return fail("圈子名称已存在");
			JSONObject c = add("circles", new JSONObject().put("name", p.get("name").trim()).put("group_id", p.get("group_id"))
					.put("owner_id", user).put("appraise", "0").put("icon", p.getOrDefault("img", ""))
					.put("introduce", p.getOrDefault("introduce", "")).put("add_time", now()));
			// 圈主关注自己的圈子，才能在圈里发帖
			table("follows").put(new JSONObject().put("user_id", user).put("circle_id", c.optString("id")));
			return ok(Community.circles(List.of(c), user).getJSONObject(0));
		});
		route("/Circle/SelfFoundCircle", p -> ok(Community.circles(where(items("circles"), "owner_id",
				p.getOrDefault("user_id", "")), p.get("user_id"))));

		// 管理自己的圈子：成员、图标、简介、解散
		route("/circle/FollowUserListPage", p -> {
			List<JSONObject> all = members(p.get("id"));
			return ok(new JSONArray(all.subList(0, Math.min(PREVIEW, all.size()))));
		});
		route("/Circle/FollowUserList", p -> ok(new JSONArray(members(p.get("id")))));
		route("/Circle/CircleIcon", p -> {
			JSONObject c = Community.circle(p.get("id"));
			if (c == null)
				return fail("圈子不存在");
			if (p.getOrDefault("img", "").isEmpty())
				return fail("请选择圈子头像");
			c.put("icon", p.get("img"));
			return ok(new JSONObject().put("icon", p.get("img")));
		});
		route("/Circle/CircleIntroduce", p -> {
			JSONObject c = Community.circle(p.get("id"));
			if (c == null)
				return fail("圈子不存在");
			if (p.getOrDefault("introduce", "").trim().isEmpty())
				return fail("圈子信息不能为空！");
			c.put("introduce", p.get("introduce"));
			return ok(new JSONArray());
		});
		route("/circle/Disband", p -> {
			JSONObject c = Community.circle(p.get("circle_id"));
			if (c == null)
				return fail("圈子不存在");
			if (!c.optString("owner_id").equals(p.get("user_id")))
				return fail("只有圈主可以解散圈子");
			remove("circles", "id", c.optString("id"));
			remove("follows", "circle_id", c.optString("id"));
			remove("articles", "circle_id", c.optString("id"));
			return ok(new JSONArray());
		});

		// 圈主管理帖子
		moderate("/Article/top", a -> a.put("top", "1"));
		moderate("/Article/TopCancel", a -> a.put("top", "0"));
		moderate("/Article/Very", a -> a.put("very", "1"));
		moderate("/Article/VeryCancel", a -> a.put("very", "0"));
		// Deleting only sets deleted to "1". The post stays in the table and is listed by
		// /Mine/ArticleDelect, while Community.article and Community.live leave it out.
		moderate("/Article/delete", a -> a.put("deleted", "1"));

		// 发帖、圈内搜索
		route("/Article/add", p -> {
			String user = p.get("user_id"), circle = p.get("circle_id");
			if (!loggedIn(user))
				return fail("您还没有登录");
			JSONObject c = Community.circle(circle);
			if (c == null)
				return fail("请选择圈子");
			if (!Community.follows(user, circle))
				return fail("您还未关注该圈子");
			if (p.getOrDefault("title", "").trim().isEmpty())
				return fail("请输入标题");
			if (p.getOrDefault("content", "").trim().isEmpty())
				return fail("请输入内容");
			// user_name、circle_name、comment_num 也存下，首页的家长热帖直接读它们
			JSONObject a = add("articles", new JSONObject().put("title", p.get("title")).put("content", p.get("content"))
					.put("add_time", now()).put("circle_id", circle).put("user_id", user).put("img", "")
					.put("top", "0").put("very", "0").put("collect", 0).put("assess", 0).put("deleted", "0")
					.put("user_name", Community.user(user).optString("username")).put("circle_name", c.optString("name"))
					.put("comment_num", 0));
			return ok(Community.posts(List.of(a)).getJSONObject(0));
		});
		route("/Article/search", p -> {
			String text = p.getOrDefault("search", "").trim();
			List<JSONObject> found = Community.live(where(items("articles"), "circle_id", p.getOrDefault("circle_id", "")))
					.stream().filter(a -> !text.isEmpty()
							&& (a.optString("title").contains(text) || a.optString("content").contains(text)))
					.collect(Collectors.toList());
			return ok(Community.posts(Community.byTime(found)));
		});

		// 我的名片：我发的帖子，被圈主删掉的帖子
		route("/Mine/article", p -> ok(cards(p, "0")));
		route("/Mine/ArticleDelect", p -> ok(cards(p, "1")));

		// 其他信息：邮箱、国籍（"1" 中国籍，"2" 外国籍）
		route("/User/OtherInfo", p -> {
			if (!loggedIn(p.get("user_id")))
				return fail("您还没有登录");
			JSONObject o = other(p.get("user_id"));
			return ok(new JSONObject().put("email", o == null ? "" : o.optString("email"))
					.put("nationality", o == null ? "" : o.optString("nationality")));
		});
		route("/User/EditOtherInfo", p -> {
			String user = p.get("user_id");
			if (!loggedIn(user))
				return fail("您还没有登录");
			if (p.getOrDefault("email", "").isEmpty())
				return fail("请填写邮箱");
			if (!"1".equals(p.get("nationality")) && !"2".equals(p.get("nationality")))
				return fail("请选择国籍");
			JSONObject o = other(user);
			if (o == null)
				table("other_info").put(o = new JSONObject().put("user_id", user));
			o.put("email", p.get("email")).put("nationality", p.get("nationality"));
			return ok(new JSONArray());
		});
	}

	// ---- 数据 ----

	static boolean loggedIn(String user) {
		// A user counts as logged in whenever the id is present, non-empty and not "0"; no session
		// or password is looked at.
		return user != null && !user.isEmpty() && !user.equals("0");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** 关注圈子的用户（圈主在内），按关注先后：id, username, image */
	static List<JSONObject> members(String circle) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject f : where(items("follows"), "circle_id", circle == null ? "" : circle)) {
			JSONObject u = Community.user(f.optString("user_id"));
			out.add(new JSONObject().put("id", f.optString("user_id")).put("username", u.optString("username"))
					.put("image", u.optString("image")));
		}
		return out;
	}

	/** 圈主对本圈帖子的一项操作 */
	static void moderate(String path, Change change) {
		route(path, p -> {
			JSONObject c = Community.circle(p.get("circle_id"));
			if (c == null)
				return fail("圈子不存在");
			if (!c.optString("owner_id").equals(p.get("user_id")))
				return fail("只有圈主可以管理帖子");
			JSONObject a = Community.article(p.get("article_id"));
			if (a == null || !a.optString("circle_id").equals(c.optString("id")))
				return fail("帖子不存在");
			change.apply(a);
			return ok(new JSONArray());
		});
	}

	/** 用户的帖子（deleted 为 "0" 在用，"1" 被圈主删掉），新的在前，分页 */
	static JSONArray cards(Map<String, String> p, String deleted) throws JSONException {
		List<JSONObject> mine = where(where(items("articles"), "user_id", p.getOrDefault("user_id", "")), "deleted", deleted)
				.stream().sorted(Comparator.comparing((JSONObject a) -> a.optString("add_time"))
						.thenComparingInt(a -> a.optInt("id")).reversed())
				.collect(Collectors.toList());
		JSONArray out = new JSONArray();
		for (JSONObject a : page(mine, p.get("page"), SIZE)) {
			JSONObject c = Community.circle(a.optString("circle_id"));
			out.put(new JSONObject().put("article_id", a.optString("id")).put("title", a.optString("title"))
					.put("add_time", a.optString("add_time")).put("circle_id", a.optString("circle_id"))
					.put("name", c == null ? a.optString("circle_name") : c.optString("name"))
					.put("content", a.optString("content")).put("follow", "" + Community.comments(a.optString("id"))));
		}
		return out;
	}

	static JSONObject other(String user) throws JSONException {
		List<JSONObject> found = where(items("other_info"), "user_id", user);
		return found.isEmpty() ? null : found.get(0);
	}
}
