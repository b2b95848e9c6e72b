/*
 * Robolectric tests drive Show_CircleActivity against the Backend, which is started once for the
 * class and stopped after its last test. They check the circle header, the owner-only settings,
 * following, the three post lists and sharing. Most tests open the page through open, which writes
 * the user id to preferences before building the activity, waits for the header name to fill and
 * then lets pending work settle. The list helpers unwrap the ListView's HeaderViewListAdapter, so
 * row positions and counts leave out the header and footer views. Several tests that change
 * Backend.live data put it back in a finally block, either by resetting values or by restarting
 * the Backend.
 */
package com.zenratro.school.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.bean.Show_Circle_Bean;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.view.XListView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.settle;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.activity.OwnCircles.inRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 圈子详情：头部来自后端替身，圈主看到设置，关注按钮与关注数，三个帖子列表（分页、刷新、打开帖子），分享。
 */
@RunWith(RobolectricTestRunner.class)
public class Show_CircleActivityTest {

	/**
	 * Controller for the page opened most recently by open; backFromAPost and the gone-circle test
	 * replay pause and resume through it.
	 */
	private ActivityController<Show_CircleActivity> page;
	/**
	 * Activity that every view helper reads from; open sets it, and two tests set it directly
	 * without keeping a controller.
	 */
	private Show_CircleActivity activity;

	@BeforeClass
	public static void startBackend() throws Exception {
		// Started once for the whole class, so any test that stops it must start it again before
		// finishing, or later tests cannot reach it.
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 应用从首页启动（首页设置好图片加载器） */
	@Before
	public void startApp() {
		// Only built for its side effect; the main activity itself is not kept.
		Robolectric.buildActivity(MainTabActivity.class).setup();
	}

	/** 像圈子首页那样打开圈子的 Intent */
	private static Intent intent(int circle) throws Exception {
		// The extras match what the circles list sends: circleId as a string, and the title and
		// introduction from entry circle - 1 of the seed data, so circle 1 reads index 0.
		return new Intent(RuntimeEnvironment.getApplication(), Show_CircleActivity.class)
				.putExtra("circleId", "" + circle)
				.putExtra("circletitle", data("circles").getJSONObject(circle - 1).getString("name"))
				.putExtra("circleIntroduce", data("circles").getJSONObject(circle - 1).getString("introduce"));
	}

	/**
	 * The preference is written before the activity is built because the page reads userId during
	 * setup; calling open again replaces both page and activity with a fresh instance.
	 */
	private void open(String userId, int circle) throws Exception {
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", userId);
		page = Robolectric.buildActivity(Show_CircleActivity.class, intent(circle)).setup();
		activity = page.get();
		// A non-empty name shows the header request has come back; settle then drains the work
		// still queued before the test asserts anything.
		waitFor(() -> text(R.id.show_cirle_name).length() > 0);
		settle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 列表里的帖子（不算头部和底部） */
	private ListAdapter rows(int list) {
		ListAdapter adapter = ((ListView) activity.findViewById(list)).getAdapter();
		// Before data arrives the list may have no adapter, so an empty HeaderViewListAdapter is
		// returned with a count of zero; otherwise the wrapped adapter gives positions without
		// header or footer rows.
		return adapter == null ? new HeaderViewListAdapter(null, null, null) : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	private String id(int list, int row) {
		// Row is a position in the unwrapped adapter, so row 0 is the first post and not the list
		// header.
		return ((Show_Circle_Bean) rows(list).getItem(row)).getId();
	}

	private void waitRows(final int list, final int count) throws Exception {
		// The null check keeps the wait polling while the list view cannot be found, instead of
		// throwing.
		waitFor(() -> activity.findViewById(list) != null && rows(list).getCount() == count);
	}

	private void loadMore(int list) {
		((View) activity.findViewById(list).getParent()).findViewById(R.id.xlistview_footer_content).performClick();
		// Two seconds of main-looper time let the delayed UI steps that follow a load run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** 看完帖子回到圈子页：列表重载第一页，再加载的是第二页 */
	private void backFromAPost(int list) throws Exception {
		// Pause then resume stands for coming back from a post. The list must drop back to its
		// first page of 5, and the following load more must bring it to 9, which shows paging
		// restarted from page two.
		page.pause().resume();
		settle();
		waitRows(list, 5);
		loadMore(list);
		waitRows(list, 9);
	}

	private void refresh(int list) throws Exception {
		XListView view = (XListView) activity.findViewById(list);
		// All four events share one timestamp. They form a drag from y 10 to y 400 (down, two
		// moves, up), fed straight to the XListView's onTouchEvent to start its pull-to-refresh.
		long now = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			view.onTouchEvent(MotionEvent.obtain(now, now, e[0], 10, e[1], 0));
		// Idling two seconds lets the refresh finish its delayed steps before settle drains the
		// rest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settle();
	}

	@Test
	public void headerComesFromTheBackendAndTheOwnerSeesSettings() throws Exception {
		// User 1 sees the settings button on circle 1, and every header string comes from the
		// Backend's data for circle 1.
		open("1", 1);
		assertEquals("国际学校家长圈", text(R.id.show_cirle_name));
		assertEquals("圈主:王妈妈", text(R.id.show_circle_master));
		assertEquals("帖子9", text(R.id.show_cardNum));
		assertEquals("已关注2", text(R.id.show_follow));
		assertEquals(data("circles").getJSONObject(0).getString("introduce"), text(R.id.show_circle_introduce));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.circle_set).getVisibility());
		// Reopening as user 2 builds a fresh activity in which the same control is hidden.
		open("2", 1);
		assertEquals(View.GONE, activity.findViewById(R.id.circle_set).getVisibility());
	}

	@Test
	public void theOwnersHotTabHasTheOwnersControlsFromItsFirstLoad() throws Exception {
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", "1");
		// 页面已显示、还没到 onResume：热门页只有第一次加载
		activity = Robolectric.buildActivity(Show_CircleActivity.class, intent(1)).create().start().visible().get();
		// Waiting for 5 rows, with no resume yet, checks the owner's delete control on the result
		// of the first load alone.
		waitRows(R.id.hot_card_Listview, 5);
		assertEquals(View.VISIBLE, inRow((ListView) activity.findViewById(R.id.hot_card_Listview), "1", R.id.item_delete).getVisibility());
	}

	@Test
	public void followAndUnfollowShowTheBackendsCount() throws Exception {
		// 打开时已关注（王妈妈、李爸爸两人）
		open("1", 2);
		// Unfollowing drops the count from 2 to 1 and switches the label to +关注; following again
		// restores 已关注2.
		assertEquals("已关注2", text(R.id.show_follow));
		activity.findViewById(R.id.show_follow).performClick();
		waitFor(() -> "已取消圈子关注".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> text(R.id.show_follow).equals("+关注1"));
		activity.findViewById(R.id.show_follow).performClick();
		waitFor(() -> "圈子关注成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> text(R.id.show_follow).equals("已关注2"));
		// A fresh open shows the Backend kept the final follow state, not just the label on the
		// old page.
		open("1", 2);
		assertEquals("已关注2", text(R.id.show_follow));
	}

	@Test
	public void followingLoggedOutOpensTheLoginDialog() throws Exception {
		// With user id "0" the follow tap shows the login dialog instead of sending a request.
		open("0", 2);
		// The follows count is read before the tap, so the later comparison shows that no follow
		// reached the Backend.
		int follows = Backend.live("follows").length();
		activity.findViewById(R.id.show_follow).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The 200 ms sleep gives any stray request time to arrive before the count is checked
		// again.
		Thread.sleep(200);
		assertEquals(follows, Backend.live("follows").length());
	}

	@Test
	public void beforeTheCircleLoadsFollowSendsNothingAndPostingAsksForAFollow() throws Exception {
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", "1");
		// With the Backend stopped, the circle request fails, as the network-failure toast shows,
		// so the page never learns the follow state.
		Backend.stop();
		try {
			activity = Robolectric.buildActivity(Show_CircleActivity.class, intent(2)).setup().get();
			waitFor(() -> "网络请求失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restarted in finally so later tests still have a Backend even if the wait above
			// fails.
			Backend.start();
		}
		int follows = Backend.live("follows").length();
		// Follow sends nothing in this state, and tapping create-post toasts that the circle is
		// not followed.
		activity.findViewById(R.id.show_follow).performClick();
		activity.findViewById(R.id.show_create_card).performClick();
		assertEquals("您还未关注该圈子", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		assertEquals(follows, Backend.live("follows").length());
	}

	@Test
	public void allPostsPageRefreshAndOpenAPost() throws Exception {
		open("2", 1);
		waitRows(R.id.all_Card_ListView, 5);
		// 置顶的在前
		assertEquals("6", id(R.id.all_Card_ListView, 0));
		// Load more adds the second page of 4 to the first 5, giving 9.
		loadMore(R.id.all_Card_ListView);
		waitRows(R.id.all_Card_ListView, 9);
		// Refresh must bring the list back to the first page of 5.
		refresh(R.id.all_Card_ListView);
		waitFor(() -> "帖子已刷新".equals(ShadowToast.getTextOfLatestToast()));
		waitRows(R.id.all_Card_ListView, 5);
		// 刷新后再加载的是第二页
		loadMore(R.id.all_Card_ListView);
		waitRows(R.id.all_Card_ListView, 9);
		// Row 5 is the first row of the second page.
		assertEquals("9", id(R.id.all_Card_ListView, 5));
		((ListView) activity.findViewById(R.id.all_Card_ListView)).performItemClick(null, 2, 0);
		Intent intent = next(activity, Card_DetailsActivity.class);
		assertEquals("1", intent.getStringExtra("articleId"));
		// userId is the logged-in user written by open, not the post's author.
		assertEquals("2", intent.getStringExtra("userId"));
		backFromAPost(R.id.all_Card_ListView);
	}

	@Test
	public void hotPostsAfterARefreshOpenTheRightPostAndLoadMore() throws Exception {
		open("2", 1);
		// Switching to the hot tab starts that list's first load.
		activity.findViewById(R.id.tv_hot_card).performClick();
		waitRows(R.id.hot_card_Listview, 5);
		// 阅读多的在前
		assertEquals("1", id(R.id.hot_card_Listview, 0));
		// Here load more runs right after a refresh, with no earlier paging.
		refresh(R.id.hot_card_Listview);
		waitFor(() -> "帖子已刷新".equals(ShadowToast.getTextOfLatestToast()));
		loadMore(R.id.hot_card_Listview);
		waitRows(R.id.hot_card_Listview, 9);
		((ListView) activity.findViewById(R.id.hot_card_Listview)).performItemClick(null, 7, 0);
		assertEquals(id(R.id.hot_card_Listview, 6), next(activity, Card_DetailsActivity.class).getStringExtra("articleId"));
		backFromAPost(R.id.hot_card_Listview);
	}

	@Test
	public void essencePostsListAndOpen() throws Exception {
		open("2", 1);
		// This tab shows the essence list.
		activity.findViewById(R.id.tv_add_card).performClick();
		// Circle 1 has 3 essence posts, fewer than a page of 5.
		waitRows(R.id.seesence_card_listview, 3);
		assertEquals("9", id(R.id.seesence_card_listview, 2));
		refresh(R.id.seesence_card_listview);
		waitFor(() -> "帖子已刷新".equals(ShadowToast.getTextOfLatestToast()));
		((ListView) activity.findViewById(R.id.seesence_card_listview)).performItemClick(null, 3, 0);
		assertEquals("9", next(activity, Card_DetailsActivity.class).getStringExtra("articleId"));
	}

	@Test
	public void essencePostsPageAgainAfterComingBack() throws Exception {
		// Every article is marked essence ("very" = "1") so the essence list has more than a page
		// and its paging can be checked.
		JSONArray articles = Backend.live("articles");
		for (int i = 0; i < articles.length(); i++)
			articles.getJSONObject(i).put("very", "1");
		try {
			open("2", 1);
			activity.findViewById(R.id.tv_add_card).performClick();
			waitRows(R.id.seesence_card_listview, 5);
			loadMore(R.id.seesence_card_listview);
			waitRows(R.id.seesence_card_listview, 9);
			backFromAPost(R.id.seesence_card_listview);
		} finally {
			// The Backend is stopped and started in finally before any other test runs.
			Backend.stop();
			Backend.start();
		}
	}

	/** 圈子原来没有帖子，刷新时有了：不再显示没有帖子的提示 */
	@Test
	public void postsComingWithARefreshHideTheNoPostsMessage() throws Exception {
		// Circle 4 opens with no posts, so the no-posts messages show on both the all and hot
		// lists.
		open("2", 4);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.show_msg).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hot_show_msg).getVisibility());
		// A copy of the first article with id 99 and circle_id 4 is appended to the live articles,
		// so the next refresh of each list finds exactly one post.
		Backend.live("articles").put(new JSONObject(Backend.live("articles").getJSONObject(0).toString()).put("id", "99").put("circle_id", "4"));
		refresh(R.id.all_Card_ListView);
		refresh(R.id.hot_card_Listview);
		waitRows(R.id.all_Card_ListView, 1);
		waitRows(R.id.hot_card_Listview, 1);
		assertEquals(View.GONE, activity.findViewById(R.id.show_msg).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.hot_show_msg).getVisibility());
	}

	/** 圈子没了（后端回错误码，没有 data.circle）：各列表打开、刷新、加载更多都显示后端的消息 */
	@Test
	public void aGoneCirclesListsShowTheBackendsMessage() throws Exception {
		open("2", 1);
		activity.findViewById(R.id.tv_add_card).performClick();
		waitRows(R.id.seesence_card_listview, 3);
		JSONObject circle = Backend.live("circles").getJSONObject(0);
		// Circle 1's stored id is set to "0" so that requests for circle 1 no longer find it;
		// finally sets it back to "1".
		circle.put("id", "0");
		try {
			// Refresh and load more run on the essence and hot lists; pause/resume then reloads,
			// and the all tab is opened last, so the latest toast must be the Backend's message.
			for (int list : new int[] { R.id.seesence_card_listview, R.id.hot_card_Listview }) {
				refresh(list);
				loadMore(list);
				settle();
			}
			page.pause().resume();
			activity.findViewById(R.id.tv_all_card).performClick();
			settle();
			assertEquals("圈子不存在", ShadowToast.getTextOfLatestToast());
		} finally {
			circle.put("id", "1");
		}
	}

	@Test
	public void shareOpensTheBoardWithTheCirclesTextAndLink() throws Exception {
		open("2", 1);
		// Idling the main looper lets the share board show before the latest dialog is read.
		activity.findViewById(R.id.circle_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog board = ShadowDialog.getLatestDialog();
		// The share board is an AlertDialog whose custom title view holds the share text: the
		// circle introduction and a link carrying circle_id=1.
		String title = ((TextView) shadowOf((android.app.AlertDialog) board).getCustomTitleView()).getText().toString();
		assertTrue(title, title.contains(data("circles").getJSONObject(0).getString("introduce")));
		assertTrue(title, title.contains("sharequan.html?circle_id=1"));
	}
}
