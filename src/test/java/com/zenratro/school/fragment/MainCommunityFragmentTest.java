/*
 * Robolectric tests run the community tab of MainTabActivity against the Backend, started once for
 * the class. They cover banners, hot circles, hot posts with paging and pull-to-refresh, the +
 * menu, and the create-circle and my-circle buttons. open builds the main activity, writes a
 * logged-in user to preferences when one is given, and clicks the community radio button. Paging
 * is driven by scrolling the outer ScrollView to its end and releasing; refresh is driven by
 * dragging the refresh view down. Tests about network listeners clear
 * NetBroadcastReceiver.mListeners first, so only registrations from that test are counted.
 */
package com.zenratro.school.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.activity.Advert_DetailsActivity;
import com.zenratro.school.activity.Card_DetailsActivity;
import com.zenratro.school.activity.Community_Select_CircleActivity;
import com.zenratro.school.activity.MainTabActivity;
import com.zenratro.school.activity.MyCircleActivity;
import com.zenratro.school.activity.SendCardActivity;
import com.zenratro.school.activity.Show_CircleActivity;
import com.zenratro.school.utils.NetBroadcastReceiver;
import com.zenratro.school.utils.PreferenceUtils;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.settle;
import static com.zenratro.school.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 社区页：轮播图、热门圈子、热帖（分页、下拉刷新）、"+"菜单、建圈和我的圈子，数据来自后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class MainCommunityFragmentTest {

	/**
	 * Main activity built by open or directly by a test; the community views are found through it.
	 */
	private MainTabActivity activity;

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 打开应用，点社区标签 */
	private void open(String userId) {
		// Preferences are written after setup but before the tab click, so the community tab sees
		// the user once it opens; with null, no user is written.
		activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		if (userId != null) {
			PreferenceUtils.setPrefString(activity, "userId", userId);
			PreferenceUtils.setPrefString(activity, "userName", "王妈妈");
			PreferenceUtils.setPrefString(activity, "image", "http://img.school.example/img/user1.png");
		}
		((RadioButton) activity.findViewById(R.id.btn_main_interact)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, int action, float y) {
		// Both times are set to now, x stays at 10 and only y varies; the event is recycled after
		// dispatch because obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** 滚到底后松手：加载下一页 */
	private void scrollToEnd() {
		ScrollView scroll = (ScrollView) activity.findViewById(R.id.Scro_more);
		// Scrolling by the child's full height puts the view at its bottom; a move and an up at y
		// 100 then stand for the finger lifting there.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		touch(scroll, MotionEvent.ACTION_MOVE, 100);
		touch(scroll, MotionEvent.ACTION_UP, 100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ViewPager bannerPager() {
		// The banner pager sits in a platform Fragment found by its container id through
		// getFragmentManager, not in the tab's own view tree.
		return (ViewPager) activity.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content_ad)
				.getView().findViewById(R.id.viewPager);
	}

	private ListView posts() {
		return (ListView) activity.findViewById(R.id.com__listview);
	}

	@Test
	public void bannerOpensItsAdvert() throws Exception {
		open(null);
		final ViewPager pager = bannerPager();
		final JSONArray banners = data("banners");
		// The banner count plus 2, for the extra page the cycle pager adds at each end.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == banners.length() + 2);
		// The child whose left edge equals the pager's scroll offset is the page on screen, and
		// only that one is clicked.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				pager.getChildAt(i).performClick();
		Intent intent = next(activity, Advert_DetailsActivity.class);
		assertEquals(banners.getJSONObject(0).getString("url"), intent.getStringExtra("Aurl"));
	}

	@Test
	public void theNetworkComingBackRepeatsNoBannersAndKeepsThePostsPaging() throws Exception {
		NetBroadcastReceiver.mListeners.clear();
		open(null);
		final ViewPager pager = bannerPager();
		final int pages = data("banners").length() + 2;
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
		final ListView list = posts();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		scrollToEnd();
		waitFor(() -> list.getAdapter().getCount() == 10);
		final PagerAdapter first = pager.getAdapter();
		// The connectivity broadcast reaches the registered listeners. A new adapter shows the
		// banners were reloaded, and the unchanged count shows they were not added twice.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> pager.getAdapter() != first);
		assertEquals(pages, pager.getAdapter().getCount());
		// 热帖回到第一页，再加载的是第二页
		waitFor(() -> list.getAdapter().getCount() == 5);
		scrollToEnd();
		waitFor(() -> list.getAdapter().getCount() == 10);
	}

	@Test
	public void withoutBannersTheTabShowsItsPosts() throws Exception {
		// 首页先取到轮播图，之后后端不再有轮播图
		activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle();
		JSONArray banners = Backend.live("banners");
		// Removing index 0 until the array is empty clears the live array in place, so the Backend
		// serves no banners.
		while (banners.length() > 0)
			banners.remove(0);
		try {
			((RadioButton) activity.findViewById(R.id.btn_main_interact)).performClick();
			final ListView list = posts();
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
			settle();
		} finally {
			// Stopping and starting the Backend before the next test follows the pattern the other
			// data-changing tests use.
			Backend.stop();
			Backend.start();
		}
	}

	@Test
	public void loadMoreAfterTheFirstPageFailedShowsWhatItGets() throws Exception {
		Backend.stop();
		try {
			open("1");
			// With the Backend down, the tab logs 请检查网络 under tag dx, and the first page never
			// arrives.
			waitFor(() -> ShadowLog.getLogsForTag("dx").stream().anyMatch(l -> l.msg.equals("请检查网络")));
		} finally {
			Backend.start();
		}
		// The first scroll to the end after the restart must bring 5 rows, so load more begins at
		// page one when no page had loaded.
		scrollToEnd();
		final ListView list = posts();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
	}

	@Test
	public void aClosedTabNoLongerListensToTheNetwork() throws Exception {
		NetBroadcastReceiver.mListeners.clear();
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
		((RadioButton) main.get().findViewById(R.id.btn_main_interact)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the tab registers the fragment as a listener; pausing, stopping and destroying
		// the activity must remove it.
		assertTrue(NetBroadcastReceiver.mListeners.stream().anyMatch(l -> l instanceof MainCommunityFragment));
		main.pause().stop().destroy();
		assertFalse(NetBroadcastReceiver.mListeners.stream().anyMatch(l -> l instanceof MainCommunityFragment));
	}

	@Test
	public void hotCircleOpensItsPage() throws Exception {
		open(null);
		final GridView grid = (GridView) activity.findViewById(R.id.hot_Circle_gridview);
		// The grid fills with 8 hot circles.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
		// 关注最多的在前：圈子 1
		assertEquals(data("circles").getJSONObject(0).getString("name"),
				((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.hot_circle_name)).getText());
		// Cell 0 opens circle 1, passing the id as the string "1" and the seed introduction.
		grid.performItemClick(null, 0, 0);
		Intent intent = next(activity, Show_CircleActivity.class);
		assertEquals("1", intent.getStringExtra("circleId"));
		assertEquals(data("circles").getJSONObject(0).getString("introduce"), intent.getStringExtra("circleIntroduce"));
	}

	@Test
	public void hotPostsShowEveryRowPageAndRefresh() throws Exception {
		open("1");
		final ListView list = posts();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// 在 ScrollView 里也显示全部五行
		assertEquals(5, list.getChildCount());
		// The child view at position 1 is passed with the position; there is no header, so row 1
		// is the second post.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent intent = next(activity, Card_DetailsActivity.class);
		// 阅读最多的第二条是帖子 2
		assertEquals("2", intent.getStringExtra("articleId"));
		// userId here is the logged-in user written by open.
		assertEquals("1", intent.getStringExtra("userId"));

		scrollToEnd();
		waitFor(() -> list.getAdapter().getCount() == 10);
		// 回到顶部下拉刷新，回到第一页
		activity.findViewById(R.id.Scro_more).scrollTo(0, 0);
		// A down at y 0, moves to 300 and 600, then an up at 600 drag the refresh view 600 pixels
		// down.
		View refresh = activity.findViewById(R.id.project_refresh);
		touch(refresh, MotionEvent.ACTION_DOWN, 0);
		touch(refresh, MotionEvent.ACTION_MOVE, 300);
		touch(refresh, MotionEvent.ACTION_MOVE, 600);
		touch(refresh, MotionEvent.ACTION_UP, 600);
		// Rows return to 5 first; the toast is checked only after two more seconds of looper time.
		waitFor(() -> list.getAdapter().getCount() == 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("帖子已刷新！", ShadowToast.getTextOfLatestToast());
		// 刷新后再加载的是第二页
		scrollToEnd();
		waitFor(() -> list.getAdapter().getCount() == 10);
		// Row 5, the first row of the second page, is post 9.
		assertEquals("9", ((com.zenratro.school.bean.ParentHotList_Bean) list.getAdapter().getItem(5)).getId());
		scrollToEnd();
		// The third page adds only 3 rows, reaching 13; a fourth request finds nothing and toasts
		// that there are no more hot posts.
		waitFor(() -> list.getAdapter().getCount() == 13);
		scrollToEnd();
		waitFor(() -> "没有更多热帖".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void menuAndButtonsAskLoggedOutUsersToLogIn() throws Exception {
		open(null);
		// The + button shows a popup window, and its create-circle item is reached through the
		// window's content view.
		activity.findViewById(R.id.im_com_more).performClick();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.com_create_circle).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText());
		ShadowDialog.getLatestDialog().dismiss();
		activity.findViewById(R.id.in_Mycircle).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// With no user, none of these taps queued an activity start.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// 未登录时菜单不收起：关掉它，免得它的排版拖到下一个测试开始时（那时还没有应用）
		shadowOf(activity.getApplication()).getLatestPopupWindow().dismiss();
	}

	@Test
	public void menuAndButtonsReachTheirScreens() throws Exception {
		open("1");
		// With user 1, each button queues its screen, and next takes the queued start before the
		// following tap.
		activity.findViewById(R.id.establish_circle).performClick();
		next(activity, Community_Select_CircleActivity.class);
		activity.findViewById(R.id.in_Mycircle).performClick();
		next(activity, MyCircleActivity.class);
		activity.findViewById(R.id.im_com_more).performClick();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.com_create_circle).performClick();
		next(activity, Community_Select_CircleActivity.class);
		// 发帖要等关注的圈子列表回来
		waitFor(() -> {
			// Each poll reopens the menu and taps send-post until a start is queued; peek leaves
			// that start in place for next to take.
			activity.findViewById(R.id.im_com_more).performClick();
			shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.send_note).performClick();
			return shadowOf(activity).peekNextStartedActivity() != null;
		});
		Intent intent = next(activity, SendCardActivity.class);
		// From this menu, the post screen is opened with circleId "0".
		assertEquals("0", intent.getStringExtra("circleId"));
	}
}
