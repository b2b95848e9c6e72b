/*
 * Covers the collection screen's three lists: schools, posts and news. Each list's rows are
 * compared with what MineLists.collected returns for user 1 for that type, table and key, and each
 * row tap is checked for the extras it sends. One test stops the backend and resumes the screen,
 * then checks that each list's recorded count matches its adapter while the reload cannot succeed.
 * Another test uses user 2, who has no collected news.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenratro.school.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.MineLists.collected;
import static com.zenratro.school.MineLists.count;
import static com.zenratro.school.MineLists.loadMore;
import static com.zenratro.school.MineLists.open;
import static com.zenratro.school.MineLists.pages;
import static com.zenratro.school.MineLists.start;
import static org.junit.Assert.assertEquals;

/**
 * 我的收藏：从“我的”打开，收藏的学校、帖子、资讯各按页、下拉刷新后接着加载第二页，点一行打开它的页面；没有收藏时显示提示。
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	@Test
	public void schoolsPageRefreshAndOpen() throws Exception {
		// start returns the controller so the test can pause and resume the activity later.
		ActivityController<MyCollectionActivity> controller = start("1", R.id.lay_my_collection, MyCollectionActivity.class);
		MyCollectionActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.collection_school);
		List<JSONObject> schools = collected("1", "school", "schools", "sid");
		pages(list, schools, 5, 5, R.id.school_title, "s_name");
		assertEquals("学校已刷新", ShadowToast.getTextOfLatestToast());
		// Position 6 is data index 5, the first school of page two when a page holds 5.
		list.performItemClick(null, 6, 0);
		Intent intent = next(activity, School_DetailsActivity.class);
		assertEquals(schools.get(5).getString("sid"), intent.getStringExtra("SchoolId"));
		assertEquals(schools.get(5).getString("content"), intent.getStringExtra("SchoolContent"));
		// 从学校页回来，列表重载第一页，再加载更多仍是第二页
		controller.pause().resume();
		waitFor(() -> count(list) == 5);
		loadMore(list);
		waitFor(() -> count(list) == schools.size());
	}

	@Test
	public void postsPageRefreshAndOpen() throws Exception {
		MyCollectionActivity activity = open("1", R.id.lay_my_collection, MyCollectionActivity.class);
		activity.findViewById(R.id.tv_card).performClick();
		ListView list = (ListView) activity.findViewById(R.id.Collection_car_ListView);
		List<JSONObject> posts = collected("1", "article", "articles", "id");
		pages(list, posts, 8, 8, R.id.card_name, "title");
		// Position 9 is data index 8, the first post of page two when a page holds 8.
		list.performItemClick(null, 9, 0);
		Intent intent = next(activity, Card_DetailsActivity.class);
		assertEquals(posts.get(8).getString("id"), intent.getStringExtra("articleId"));
		assertEquals("1", intent.getStringExtra("userId"));
	}

	@Test
	public void newsPageRefreshAndOpen() throws Exception {
		MyCollectionActivity activity = open("1", R.id.lay_my_collection, MyCollectionActivity.class);
		activity.findViewById(R.id.tv_consultation).performClick();
		ListView list = (ListView) activity.findViewById(R.id.collection_consultation_listview);
		List<JSONObject> news = collected("1", "news", "news", "id");
		pages(list, news, 5, 5, R.id.today_title, "title");
		// Position 7 is data index 6, the second news row of page two when a page holds 5.
		list.performItemClick(null, 7, 0);
		Intent intent = next(activity, NewsActivity.class);
		assertEquals(news.get(6).getString("id"), intent.getStringExtra("hotId"));
	}

	@Test
	public void returningEmptiesTheShownRowsBeforeTheReply() throws Exception {
		ActivityController<MyCollectionActivity> controller = start("1", R.id.lay_my_collection, MyCollectionActivity.class);
		MyCollectionActivity activity = controller.get();
		// Opening the posts tab makes its list load too, so all three lists have rows before the
		// backend goes down.
		activity.findViewById(R.id.tv_card).performClick();
		for (int id : new int[] { R.id.collection_school, R.id.Collection_car_ListView, R.id.collection_consultation_listview }) {
			ListView list = (ListView) activity.findViewById(id);
			waitFor(() -> count(list) > 0);
		}
		// With the backend down, the reload triggered by resume gets no data.
		Backend.stop();
		try {
			controller.pause().resume();
			// 列表记下的行数与它的 adapter 一致（否则布局时抛出 IllegalStateException）
			for (int id : new int[] { R.id.collection_school, R.id.Collection_car_ListView, R.id.collection_consultation_listview }) {
				ListView list = (ListView) activity.findViewById(id);
				// ListView.getCount is the count the list last recorded. If it differs from the
				// adapter, the next layout throws.
				assertEquals(list.getAdapter().getCount(), list.getCount());
			}
		} finally {
			// The restart runs in finally so the tests after this one have a backend even if an
			// assertion fails.
			Backend.start();
		}
	}

	@Test
	public void noCollectedNewsShowsTheMessage() throws Exception {
		// 用户 2 没有收藏资讯
		MyCollectionActivity activity = open("2", R.id.lay_my_collection, MyCollectionActivity.class);
		activity.findViewById(R.id.tv_consultation).performClick();
		View message = activity.findViewById(R.id.collect_news_msg);
		// The empty-collection message becomes visible only after the reply comes back with no
		// news.
		waitFor(() -> message.getVisibility() == View.VISIBLE);
	}
}
