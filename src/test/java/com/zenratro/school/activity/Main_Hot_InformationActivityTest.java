/*
 * Runs the hot-news list activity end to end under Robolectric, against a local backend that is
 * started once for the class and stopped after it. Helpers open the list from the home screen and
 * read rows through the list's adapter, skipping its header and footer views. They also click the
 * footer's load-more view and then advance the main looper past a 2 second delay. The tests
 * compare the shown titles with the seeded news array in order and check the extras handed to the
 * news screen. They also page to the end and pull down to refresh back to page one.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.view.XListView;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 热门资讯列表：从首页的热门资讯和更多打开，新的在前、分页，下拉刷新、上拉加载到末尾，点一行打开那条资讯。
 */
@RunWith(RobolectricTestRunner.class)
public class Main_Hot_InformationActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 从首页点 id 处打开资讯列表，等第一页到达 */
	private Main_Hot_InformationActivity open(int id) throws Exception {
		// Home must be set up first so the click starts an intent, which next() returns and which
		// is used to build the list activity. The wait for 10 rows means the first page holds ten
		// news items.
		MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		home.findViewById(id).performClick();
		Main_Hot_InformationActivity activity = Robolectric
				.buildActivity(Main_Hot_InformationActivity.class, next(home, Main_Hot_InformationActivity.class)).setup().get();
		waitFor(() -> rows(activity) == 10);
		return activity;
	}

	private static XListView list(Main_Hot_InformationActivity activity) {
		return (XListView) activity.findViewById(R.id.hot_listview);
	}

	/** 资讯行数（不算头部和底部） */
	private static int rows(Main_Hot_InformationActivity activity) {
		ListView list = list(activity);
		// The adapter count includes the header and footer, so 12 adapter items mean 10 news rows.
		// A missing adapter counts as 0, so waitFor can poll before the first reply arrives.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	private static String title(Main_Hot_InformationActivity activity, int row) {
		ListView list = list(activity);
		// Position row + 1 skips the header view. Passing a null convertView makes the adapter
		// build a fresh row view to read the title from.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.today_title)).getText().toString();
	}

	/** 点底部“加载更多”，过了 2 秒的延时后等回复 */
	private static void loadMore(Main_Hot_InformationActivity activity) {
		ListView list = list(activity);
		// The footer is the last adapter position, so clicking its content view triggers the
		// list's load-more.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content)
				.performClick();
		// idleFor moves the paused main looper's clock forward by 2 seconds, so the delayed load
		// is actually run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void newestFirstAndARowOpensThatNews() throws Exception {
		// The first open goes through the more link and its activity is not checked further. The
		// second open goes through the hot_information entry and is the one asserted on.
		open(R.id.today_hot_more);
		Main_Hot_InformationActivity activity = open(R.id.hot_information);
		JSONArray news = data("news");
		// 种子数据按时间从新到旧排列
		for (int i = 0; i < 10; i++)
			assertEquals(news.getJSONObject(i).getString("title"), title(activity, i));
		// Adapter position 3 is the third news row because position 0 is the header, so the
		// expected extras come from index 2.
		list(activity).performItemClick(null, 3, 0);
		Intent intent = next(activity, NewsActivity.class);
		assertEquals(news.getJSONObject(2).getString("id"), intent.getStringExtra("hotId"));
		assertEquals(news.getJSONObject(2).getString("content"), intent.getStringExtra("hotContent"));
	}

	@Test
	public void loadMoreToTheEndThenRefresh() throws Exception {
		Main_Hot_InformationActivity activity = open(R.id.hot_information);
		JSONArray news = data("news");
		loadMore(activity);
		waitFor(() -> rows(activity) == 20);
		assertEquals(news.getJSONObject(19).getString("title"), title(activity, 19));
		loadMore(activity);
		// After the second load-more the list must show every seeded item, so the third page
		// carries whatever is left past 20.
		waitFor(() -> rows(activity) == news.length());
		// 最后一页之后
		loadMore(activity);
		// A load-more past the last page shows the toast and must leave the row count at the full
		// length.
		waitFor(() -> "没有更多资讯".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(news.length(), rows(activity));
		// 滑回顶部，下拉刷新回到第一页
		XListView list = list(activity);
		// The large negative scroll brings the list to its top, so the header can be pulled. The
		// 400 px move between DOWN and UP, all sent at the same time stamp, acts as the pull-down
		// gesture.
		list.scrollListBy(-10000);
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("资讯已刷新", ShadowToast.getTextOfLatestToast());
		waitFor(() -> rows(activity) == 10);
		loadMore(activity);
		waitFor(() -> rows(activity) == 20);
		// Index 10 is the first item of page two. Seeing it after one load-more proves the refresh
		// reset paging to page one.
		assertEquals(news.getJSONObject(10).getString("title"), title(activity, 10));
	}
}
