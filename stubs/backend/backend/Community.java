/*
 * Part of the backend stand-in (see Backend): the routes for the community tab, the circle directory, following, a circle's page and a post's page.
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

/**
 * Routes for the community tab, the circle lists, following, a circle's page and a post's
 * comments. Rows are built by circles() and posts(), which count followers, live posts and
 * comments from the tables on every call rather than reading stored counts.
 */
class Community {

	/** 每页条数 */
	private static final int SIZE = 5;
	/** 圈子首页每个分组、最新、认证各显示的圈子数 */
	private static final int SHOW = 3;

	static void routes() {
		// 社区页
		route("/circle/Carousel", p -> ok(select(items("banners"), "title", "img", "url")));
		route("/circle/GetHotCircle", p -> ok(circles(items("circles").stream()
				.sorted(Comparator.comparingInt((JSONObject c) -> followers(c)).reversed()).limit(8)
				.collect(Collectors.toList()), p.get("user_id"))));
		route("/circle/GetHotArticle", p -> ok(posts(page(byAssess(live(items("articles"))), p.get("page"), SIZE))));
		route("/Circle/SelfFollowCircle", p -> ok(circles(items("circles").stream()
				.filter(c -> follows(p.get("user_id"), c.optString("id"))).collect(Collectors.toList()), p.get("user_id"))));

		// 圈子首页与更多圈子
		route("/Circle/CircleList", p -> {
			String user = p.get("user_id");
			JSONArray groups = new JSONArray();
			for (JSONObject g : items("groups")) {
				List<JSONObject> in = where(items("circles"), "group_id", g.optString("id"));
				groups.put(new JSONObject().put("id", g.optString("id")).put("name", g.optString("name"))
						.put("icon", g.optString("icon")).put("introduce", g.optString("introduce"))
						.put("circle_num", "" + in.size()).put("count_num", "" + in.size())
						.put("circle", circles(in.stream().limit(SHOW).collect(Collectors.toList()), user)));
			}
			List<JSONObject> newest = newest(items("circles"));
			List<JSONObject> certified = where(items("circles"), "appraise", "1");
			return ok(new JSONObject().put("group", groups)
					.put("newest", new JSONObject().put("count_num", "" + newest.size())
							.put("data", circles(newest.subList(0, Math.min(SHOW, newest.size())), user)))
					.put("appraise", new JSONObject().put("count_num", "" + certified.size())
							.put("data", circles(certified.subList(0, Math.min(SHOW, certified.size())), user))));
		});
		// type 1 某分组，2 最新，3 官方认证
		route("/Circle/MoreList", p -> {
			String type = p.get("type");
			List<JSONObject> list = "2".equals(type) ? newest(items("circles"))
					: "3".equals(type) ? where(items("circles"), "appraise", "1")
					: where(items("circles"), "group_id", p.get("group_id"));
			return ok(circles(page(list, p.get("page"), SIZE), p.get("user_id")));
		});

		// 关注与取消关注
		route("/Circle/FollowCircle", p -> {
			String user = p.get("user_id"), circle = p.get("circle_id");
			if (user == null || user.isEmpty() || user.equals("0"))
				return fail("您还没有登录");
			if (circle(circle) == null)
				return fail("圈子不存在");
			if (!follows(user, circle))
				table("follows").put(new JSONObject().put("user_id", user).put("circle_id", circle));
			return ok(new JSONArray());
		});
		route("/Circle/FollowCircleDelect", p -> {
			String user = p.get("user_id"), circle = p.get("circle_id");
			JSONArray follows = table("follows");
			for (int i = follows.length() - 1; i >= 0; i--)
				if (follows.getJSONObject(i).optString("user_id").equals(user)
						&& follows.getJSONObject(i).optString("circle_id").equals(circle))
					follows.remove(i);
			return ok(new JSONArray());
		});

		// 圈子详情：圈子与它的帖子，order 1 全部（置顶在前，新的在前），2 热门（阅读多的在前），3 精华
		route("/Article.html", p -> {
			String user = p.get("user_id");
			JSONObject c = circle(p.get("circle_id"));
			if (c == null)
				return fail("圈子不存在");
			List<JSONObject> posts = live(where(items("articles"), "circle_id", c.optString("id")));
			String order = p.get("order");
			if ("2".equals(order))
				posts = byAssess(posts);
			else if ("3".equals(order))
				posts = byTime(where(posts, "very", "1"));
			else
				posts = byTime(posts).stream().sorted(Comparator.comparing((JSONObject a) -> !a.optString("top").equals("1")))
						.collect(Collectors.toList());
			JSONObject row = circles(List.of(c), user).getJSONObject(0);
			row.put("add_time", c.optString("add_time")).put("group_id", c.optString("group_id"))
					.put("owner_id", c.optString("owner_id")).put("owner_name", user(c.optString("owner_id")).optString("username"))
					.put("is_owner", c.optString("owner_id").equals(user) ? "1" : "0")
					.put("is_follow", row.optString("isFollow"));
			return ok(new JSONObject().put("circle", row).put("article", posts(page(posts, p.get("page"), SIZE))));
		});

		// 帖子页（quan_PostDetails.html）：帖子和它的评论（每条带回复数）
		route("/Article/Details", p -> {
			JSONObject a = article(p.get("article_id"));
			if (a == null)
				return fail("帖子不存在");
			JSONObject post = posts(List.of(a)).getJSONObject(0);
			JSONObject c = circle(a.optString("circle_id"));
			post.put("circle_id", a.optString("circle_id")).put("circle_introduce", c == null ? "" : c.optString("introduce"));
			JSONArray comments = new JSONArray();
			for (JSONObject o : where(where(items("post_comments"), "article_id", a.optString("id")), "parent_id", "0"))
				comments.put(comment(o));
			return ok(new JSONObject().put("article", post).put("comment", comments));
		});
		// 评论页（quan_ComDetails.html）：一条评论和它的回复
		route("/Article/CommentDetails", p -> {
			JSONObject o = find("post_comments", p.get("comment_id"));
			if (o == null)
				return fail("评论不存在");
			JSONArray replies = new JSONArray();
			for (JSONObject r : where(items("post_comments"), "parent_id", o.optString("id")))
				replies.put(comment(r));
			return ok(new JSONObject().put("comment", comment(o)).put("reply", replies));
		});
		// 发评论（parent_id 为 "0"）或回复（parent_id 为评论的 id）
		route("/Article/Comment", p -> {
			String user = p.get("user_id");
			if (user == null || user.isEmpty() || user.equals("0"))
				return fail("您还没有登录");
			JSONObject a = article(p.get("article_id"));
			if (a == null)
				return fail("帖子不存在");
			if (p.getOrDefault("content", "").trim().isEmpty())
				return fail("评论内容不能为空");
			// A missing parent_id and an empty one both become "0", which marks a top-level
			// comment.
			String parent = p.getOrDefault("parent_id", "0").isEmpty() ? "0" : p.get("parent_id");
			JSONObject o = add("post_comments", new JSONObject().put("article_id", a.optString("id"))
					.put("parent_id", parent).put("user_id", user).put("user_name", p.getOrDefault("user_name", ""))
					.put("user_img", p.getOrDefault("user_img", "")).put("content", p.get("content"))
					.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			// 首页家长热帖直接读帖子的 comment_num
			a.put("comment_num", comments(a.optString("id")));
			return ok(comment(o));
		});
	}

	// ---- 数据 ----

	static JSONObject find(String table, String id) throws JSONException {
		List<JSONObject> found = where(items(table), "id", id == null ? "" : id);
		return found.isEmpty() ? null : found.get(0);
	}

	static JSONObject circle(String id) throws JSONException {
		return find("circles", id);
	}

	static JSONObject article(String id) throws JSONException {
		JSONObject a = find("articles", id);
		return a == null || a.optString("deleted").equals("1") ? null : a;
	}

	static JSONObject user(String id) throws JSONException {
		JSONObject u = find("users", id);
		// An unknown or null user id gives an empty object, so user names and images in the rows
		// come out as empty strings instead of causing an error.
		return u == null ? new JSONObject() : u;
	}

	static boolean follows(String user, String circle) {
		try {
			return !where(where(items("follows"), "user_id", user == null ? "" : user), "circle_id", circle).isEmpty();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	static int followers(JSONObject c) {
		try {
			return where(items("follows"), "circle_id", c.optString("id")).size();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	static int comments(String article) throws JSONException {
		return where(items("post_comments"), "article_id", article).size();
	}

	/** 没被圈主删掉的帖子 */
	static List<JSONObject> live(List<JSONObject> posts) {
		return posts.stream().filter(a -> !a.optString("deleted").equals("1")).collect(Collectors.toList());
	}

	static List<JSONObject> byAssess(List<JSONObject> posts) {
		return posts.stream().sorted(Comparator.comparingInt((JSONObject a) -> a.optInt("assess")).reversed())
				.collect(Collectors.toList());
	}

	static List<JSONObject> byTime(List<JSONObject> posts) {
		// add_time values are compared as text. This matches time order for the "yyyy-MM-dd HH:mm"
		// strings that the routes write; a seeded row in another format would still be ordered by
		// its text.
		return posts.stream().sorted(Comparator.comparing((JSONObject a) -> a.optString("add_time")).reversed())
				.collect(Collectors.toList());
	}

	static List<JSONObject> newest(List<JSONObject> circles) {
		return byTime(circles);
	}

	/** 圈子的列表行：关注数、帖子数现算，isFollow 按 user */
	static JSONArray circles(List<JSONObject> list, String user) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : list)
			out.put(new JSONObject().put("id", c.optString("id")).put("name", c.optString("name"))
					.put("icon", c.optString("icon")).put("introduce", c.optString("introduce"))
					.put("appraise", c.optString("appraise")).put("follow", "" + followers(c))
					.put("article_num", "" + live(where(items("articles"), "circle_id", c.optString("id"))).size())
					.put("isFollow", follows(user, c.optString("id")) ? "1" : "0"));
		return out;
	}

	/** 帖子的列表行：作者、圈子名来自 users、circles，评论数现算 */
	static JSONArray posts(List<JSONObject> list) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject a : list) {
			JSONObject u = user(a.optString("user_id"));
			JSONObject c = circle(a.optString("circle_id"));
			out.put(new JSONObject().put("id", a.optString("id")).put("title", a.optString("title"))
					.put("content", a.optString("content")).put("add_time", a.optString("add_time"))
					.put("last_time", a.optString("add_time")).put("img", a.optString("img"))
					.put("user_id", a.optString("user_id")).put("user_name", u.optString("username"))
					.put("user_img", u.optString("image")).put("circle_name", c == null ? "" : c.optString("name"))
					.put("top", a.optString("top")).put("very", a.optString("very"))
					.put("collect", "" + a.optInt("collect")).put("assess", "" + a.optInt("assess"))
					.put("comment_num", "" + comments(a.optString("id"))));
		}
		return out;
	}

	static JSONObject comment(JSONObject o) throws JSONException {
		return new JSONObject(o.toString()).put("reply_num", "" + where(items("post_comments"), "parent_id", o.optString("id")).size());
	}
}
