/*
 * Tests the my-card activity's two lists of user 1's posts: the live ones and the ones marked
 * deleted. Expected rows come from the seeded articles split on the deleted flag, newest first,
 * and are checked through the shared pages helper with pages of 5 and 4. One test marks all of
 * user 1's articles deleted in the live backend and restarts the backend in a finally block.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenratro.school.R;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.MineLists.count;
import static com.zenratro.school.MineLists.newest;
import static com.zenratro.school.MineLists.open;
import static com.zenratro.school.MineLists.pages;
import static com.zenratro.school.MineLists.refresh;
import static org.junit.Assert.assertEquals;

/**
 * 我的名片：从“我的”打开，我发的帖子按页、下拉刷新后接着加载第二页，点一行打开帖子页；被圈主删掉的帖子点了提示已删除。
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 用户 user 的帖子，deleted 为 "1" 或不为 "1"，新的在前 */
	private static List<JSONObject> posts(String user, boolean deleted) throws Exception {
		// optString yields an empty string for a missing deleted field, so such posts count as not
		// deleted.
		return newest("articles", "user_id", user).stream().filter(a -> a.optString("deleted").equals("1") == deleted)
				.collect(Collectors.toList());
	}

	@Test
	public void myPostsPageRefreshAndOpen() throws Exception {
		MyCardActivity activity = open("1", R.id.lay_my_card, MyCardActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.send_ListView_Card);
		List<JSONObject> posts = posts("1", false);
		pages(list, posts, 5, 4, R.id.card_name, "title");
		assertEquals("帖子已刷新", ShadowToast.getTextOfLatestToast());
		// Position 6 is data index 5, the first row of page two when a page holds 5.
		list.performItemClick(null, 6, 0);
		Intent intent = next(activity, Card_DetailsActivity.class);
		assertEquals(posts.get(5).getString("id"), intent.getStringExtra("articleId"));
		assertEquals(posts.get(5).getString("content"), intent.getStringExtra("articleContent"));
		assertEquals("1", intent.getStringExtra("userId"));
	}

	@Test
	public void refreshToNoPostsEmptiesTheList() throws Exception {
		MyCardActivity activity = open("1", R.id.lay_my_card, MyCardActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.send_ListView_Card);
		waitFor(() -> count(list) == 5);
		// 用户 1 的帖子都被圈主删掉了
		JSONArray articles = Backend.live("articles");
		// Edits the backend's live table in place, and only rows whose user_id is "1".
		for (int i = 0; i < articles.length(); i++)
			if (articles.getJSONObject(i).optString("user_id").equals("1"))
				articles.getJSONObject(i).put("deleted", "1");
		try {
			refresh(list);
			waitFor(() -> activity.findViewById(R.id.send_msg).getVisibility() == View.VISIBLE);
			assertEquals(0, count(list));
		} finally {
			// The restart runs even when an assertion above fails.
			Backend.stop();
			Backend.start();
		}
	}

	@Test
	public void deletedPostsSayDeleted() throws Exception {
		// 用户 1 被圈主删掉的帖子有两页
		MyCardActivity activity = open("1", R.id.lay_my_card, MyCardActivity.class);
		// Switches to the deleted-posts tab before reading its list.
		activity.findViewById(R.id.tv_delete_card).performClick();
		ListView list = (ListView) activity.findViewById(R.id.delete_cardlistview);
		List<JSONObject> deleted = posts("1", true);
		pages(list, deleted, 5, 4, R.id.card_name, "title");
		refresh(list);
		assertEquals("帖子已刷新", ShadowToast.getTextOfLatestToast());
		// Tapping a deleted post only shows the toast, so no next activity may have been started.
		list.performItemClick(null, 1, 0);
		assertEquals("该贴已被删除!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
	}
}
