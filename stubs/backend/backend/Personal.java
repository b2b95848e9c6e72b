/*
 * Part of the backend stand-in (see Backend): the routes for the Mine tab's dots, children, interests, about, feedback and settings.
 */
package backend;

import static backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Personal {

	static void routes() {
		// 新消息红点：未读的系统消息和别人在我帖子下的未读评论的条数
		route("/mine/news", p -> ok("" + (unread(where(items("system_messages"), "user_id", p.get("user_id"))).size()
				+ unread(commentsToMe(p.get("user_id"))).size())));
		// 打开我的消息时先取评论消息：这一请求把该用户的评论和系统消息都标为已读
		route("/Mine/Comment", p -> {
			String user = p.get("user_id");
			List<JSONObject> comments = commentsToMe(user);
			JSONArray list = new JSONArray();
			for (JSONObject c : page(comments, p.get("page"), 10)) {
				JSONObject post = first(where(items("articles"), "id", c.optString("article_id")));
				JSONObject circle = first(where(items("circles"), "id", post.optString("circle_id")));
				list.put(new JSONObject().put("id", c.opt("id")).put("username", c.opt("user_name"))
						.put("image", c.opt("user_img")).put("state", c.has("read") ? c.opt("read") : "0")
						.put("title", post.opt("title")).put("content", c.opt("content")).put("add_time", c.opt("add_time"))
						.put("name", circle.optString("name", post.optString("circle_name")))
						.put("follow", "" + where(items("post_comments"), "article_id", post.optString("id")).size())
						.put("article_id", post.opt("id")).put("article_content", post.opt("content")));
			}
			for (JSONObject c : comments)
				c.put("read", "1");
			for (JSONObject m : where(items("system_messages"), "user_id", user))
				m.put("read", "1");
			return ok(list);
		});
		// 新版本：版本号最大的一条
		route("/School/SchoolAppDownload", p -> {
			JSONObject latest = null;
			for (JSONObject v : items("app_version"))
				if (latest == null || v.optInt("code") > latest.optInt("code"))
					latest = v;
			return ok(select(List.of(latest), "url", "code").get(0));
		});

		// 孩子信息
		route("/User/ChildrenInfo", p -> ok(select(where(items("children"), "user_id", p.get("user_id")),
				"id", "name", "sex", "nationality", "school_name", "grade")));
		route("/User/AddChildrenInfo", p -> {
			add("children", child(new JSONObject().put("user_id", p.get("user_id")), p));
			return ok("添加成功");
		});
		route("/User/EditChildrenInfo", p -> {
			JSONObject child = mine(p);
			if (child == null)
				return fail("没有这个孩子的信息");
			child(child, p);
			return ok("修改成功");
		});
		route("/User/DeleteChildrenInfo", p -> {
			if (mine(p) == null)
				return fail("没有这个孩子的信息");
			remove("children", "id", p.get("id"));
			return ok("删除成功");
		});

		// 兴趣标签：is_follow 为该用户是否选了
		route("/Index/interest", p -> {
			JSONArray tags = select(items("interests"), "id", "name");
			for (int i = 0; i < tags.length(); i++) {
				JSONObject tag = tags.getJSONObject(i);
				tag.put("is_follow", chosen(p.get("user_id"), tag.getString("id")) ? "1" : "0");
			}
			return ok(tags);
		});
		// interest_id 为 "1,3," 这样以逗号分隔的 id，替换该用户原来的选择
		route("/Index/addinterest", p -> {
			String user = p.get("user_id");
			remove("user_interests", "user_id", user);
			for (String id : p.getOrDefault("interest_id", "").split(","))
				if (!id.isEmpty())
					table("user_interests").put(new JSONObject().put("user_id", user).put("interest_id", id));
			return ok("保存成功");
		});

		// 关于我们、意见反馈
		route("/User/AboutUs", p -> ok(items("about_us").get(0)));
		route("/User/FeedBack", p -> {
			if (p.getOrDefault("content", "").isEmpty())
				return fail("反馈内容不能为空");
			add("feedbacks", new JSONObject().put("user_id", p.get("user_id")).put("content", p.get("content"))
					.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			return ok("反馈成功");
		});
	}

	/** 未读的（read 不为 "1"） */
	private static List<JSONObject> unread(List<JSONObject> list) {
		list.removeIf(o -> o.optString("read").equals("1"));
		return list;
	}

	/** 别人在该用户的帖子下的评论 */
	private static List<JSONObject> commentsToMe(String user) throws JSONException {
		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (JSONObject post : where(items("articles"), "user_id", user))
			for (JSONObject c : where(items("post_comments"), "article_id", post.optString("id")))
				if (!c.optString("user_id").equals(user))
					comments.add(c);
		return comments;
	}

	private static JSONObject first(List<JSONObject> list) {
		return list.isEmpty() ? new JSONObject() : list.get(0);
	}

	/** 该用户名下 id 为 p.id 的孩子 */
	private static JSONObject mine(Map<String, String> p) throws JSONException {
		for (JSONObject child : where(items("children"), "id", p.get("id")))
			if (child.optString("user_id").equals(p.get("user_id")))
				return child;
		return null;
	}

	private static JSONObject child(JSONObject child, Map<String, String> p) throws JSONException {
		for (String key : new String[] { "name", "sex", "nationality", "school_name", "grade" })
			child.put(key, p.getOrDefault(key, ""));
		return child;
	}

	private static boolean chosen(String user, String interest) throws JSONException {
		return !where(where(items("user_interests"), "user_id", user), "interest_id", interest).isEmpty();
	}
}
