package com.zenratro.school.activity;

import android.content.Intent;
import android.widget.ListView;

import com.zenratro.school.R;

import java.util.ArrayList;
import java.util.List;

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
 * 我的消息：从“我的”打开，别人在我帖子下的评论按页、点一行打开那个帖子；系统消息按页。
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
		MyMeassageActivity activity = open("1", R.id.lay_my_message, MyMeassageActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.card_commentListView);
		// 按帖子、再按评论的先后
		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (JSONObject post : rows(data("articles")))
			if (post.getString("user_id").equals("1"))
				for (JSONObject c : rows(data("post_comments")))
					if (c.getString("article_id").equals(post.getString("id")) && !c.getString("user_id").equals("1"))
						comments.add(c);
		pages(list, comments, 10, 4, R.id.content, "content");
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
