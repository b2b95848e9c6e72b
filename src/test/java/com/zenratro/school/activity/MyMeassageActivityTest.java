/*
 * Checks the message screen for user 1. The comments list holds other users' comments on user 1's
 * non-deleted posts, ordered by post and then by comment in seed order, plus one comment written
 * through quan_PostDetails.html in HtmlUnit. The system-messages list is compared with
 * MineLists.newest. Tapping a comment row opens the post page for that comment's article.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.widget.ListView;

import com.zenratro.school.Pages;
import com.zenratro.school.R;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.MineLists.newest;
import static com.zenratro.school.MineLists.open;
import static com.zenratro.school.MineLists.pages;
import static com.zenratro.school.MineLists.rows;
import static org.junit.Assert.assertEquals;

/**
 * 我的消息：从“我的”打开，别人在我帖子下的评论（含刚在帖子页写的）按页、点一行打开那个帖子；系统消息按页。
 */
@RunWith(RobolectricTestRunner.class)
public class MyMeassageActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	@Test
	public void commentsOnMyPostsPageAndOpenThePost() throws Exception {
		// 按帖子、再按评论的先后
		List<JSONObject> comments = new ArrayList<JSONObject>();
		// After the loop, last holds the id of the last qualifying post in seed order. That post
		// receives the new comment.
		String last = null;
		for (JSONObject post : rows(data("articles")))
			if (post.getString("user_id").equals("1") && post.getString("deleted").equals("0")) {
				last = post.getString("id");
				// Comments written by user 1 on their own posts are excluded.
				for (JSONObject c : rows(data("post_comments")))
					if (c.getString("article_id").equals(last) && !c.getString("user_id").equals("1"))
						comments.add(c);
			}
		// 用户 2 在用户 1 的最后一个帖子的帖子页写评论
		HtmlPage page = Pages.open("quan_PostDetails.html", "article_id=" + last + "&user_id=2&user_name=李爸爸&user_img=");
		((HtmlTextArea) page.getElementById("text")).type("写在帖子页的评论");
		page.getElementById("send").click();
		// Waits up to 5 seconds for the page's background JavaScript, which sends the comment,
		// before the app lists it.
		page.getWebClient().waitForBackgroundJavaScript(5000);
		// The new comment belongs to the last post and is the newest, so it goes at the end. Only
		// article_id and content are set, since only those are compared.
		comments.add(new JSONObject().put("article_id", last).put("content", "写在帖子页的评论"));
		MyMeassageActivity activity = open("1", R.id.lay_my_message, MyMeassageActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.card_commentListView);
		// Expects pages of 10 and 4 rows, comparing the content view with each comment's content.
		pages(list, comments, 10, 4, R.id.content, "content");
		// Position 1 is the first data row, which is comments.get(0).
		list.performItemClick(null, 1, 0);
		Intent intent = next(activity, Card_DetailsActivity.class);
		assertEquals(comments.get(0).getString("article_id"), intent.getStringExtra("articleId"));
		assertEquals("1", intent.getStringExtra("userId"));
	}

	@Test
	public void systemMessagesPage() throws Exception {
		MyMeassageActivity activity = open("1", R.id.lay_my_message, MyMeassageActivity.class);
		activity.findViewById(R.id.tv_system_msg).performClick();
		ListView list = (ListView) activity.findViewById(R.id.system_msg_listview);
		pages(list, newest("system_messages", "user_id", "1"), 7, 7, R.id.meassage_content, "content");
	}
}
