/*
 * Robolectric tests run the home tab of MainTabActivity against the Backend, started once per
 * class. They check banners, hot news, parents' hot posts, the hot-school pages and the school
 * count, plus how the tab behaves with no banners or no Backend. Each test builds a fresh main
 * activity through open, waits for its views to fill, then clicks rows and compares the started
 * Intent's extras with the seed data from data. Tests about network listeners clear
 * NetBroadcastReceiver.mListeners first, so only this activity's registration is counted.
 */
package com.zenratro.school.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.activity.Advert_DetailsActivity;
import com.zenratro.school.activity.Card_DetailsActivity;
import com.zenratro.school.activity.MainTabActivity;
import com.zenratro.school.activity.NewsActivity;
import com.zenratro.school.activity.School_DetailsActivity;
import com.zenratro.school.utils.NetBroadcastReceiver;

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

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.settle;
import static com.zenratro.school.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 首页：轮播图、热门资讯、家长热帖、热门学校和学校总数，数据来自后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class MainHomeFragmentTest {

	private MainTabActivity activity;

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	private void open() {
		activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	/** 轮播图的 ViewPager */
	private ViewPager bannerPager() {
		// Found through the platform fragment manager by the home container id,
		// fragment_cycle_viewpager_content.
		return (ViewPager) activity.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content)
				.getView().findViewById(R.id.viewPager);
	}

	@Test
	public void bannerTapOpensItsLink() throws Exception {
		open();
		final ViewPager pager = bannerPager();
		final JSONArray banners = data("banners");
		// 首尾各多一张
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == banners.length() + 2);
		// Item 1 is the first real banner, because item 0 is the extra page at the front.
		assertEquals(1, pager.getCurrentItem());
		// Only the child whose left edge equals the scroll offset, the page on screen, is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).performClick();
			}
		}
		Intent intent = next(activity, Advert_DetailsActivity.class);
		assertEquals(banners.getJSONObject(0).getString("url"), intent.getStringExtra("Aurl"));
		assertEquals(banners.getJSONObject(0).getString("title"), intent.getStringExtra("Title"));
	}

	@Test
	public void bannersAreNotRepeatedWhenTheNetworkComesBack() throws Exception {
		NetBroadcastReceiver.mListeners.clear();
		open();
		final ViewPager pager = bannerPager();
		final int pages = data("banners").length() + 2;
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
		final PagerAdapter first = pager.getAdapter();
		// A new adapter with the same count shows the broadcast reloaded the banners without
		// adding them twice.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> pager.getAdapter() != first);
		assertEquals(pages, pager.getAdapter().getCount());
	}

	@Test
	public void aClosedTabNoLongerHearsTheNetwork() throws Exception {
		NetBroadcastReceiver.mListeners.clear();
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		// Setting up the activity registers exactly one listener, and destroy must remove it.
		assertEquals(1, NetBroadcastReceiver.mListeners.size());
		// Settling first lets the loads started in setup finish before the activity is destroyed.
		settle();
		controller.destroy();
		assertTrue(NetBroadcastReceiver.mListeners.isEmpty());
	}

	@Test
	public void noBannersLeaveTheRestOfTheTab() throws Exception {
		JSONArray banners = Backend.live("banners");
		while (banners.length() > 0)
			banners.remove(0);
		try {
			open();
			final TextView count = (TextView) activity.findViewById(R.id.school_Num);
			// The school count filling in shows the tab's other loads ran even with no banners.
			waitFor(() -> count.getText().length() > 0);
			settle();
			// With no banners, the pager is never given an adapter.
			assertNull(bannerPager().getAdapter());
		} finally {
			Backend.stop();
			Backend.start();
		}
	}

	@Test
	public void hotNewsRowOpensThatNews() throws Exception {
		open();
		final ListView list = (ListView) activity.findViewById(R.id.today_hot_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// 阅读最多的三条
		assertEquals(data("news").getJSONObject(1).getString("title"),
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.today_title)).getText());
		// Row 1 is the second seed news item, so hotId is "2" and the title matches index 1.
		list.performItemClick(null, 1, 0);
		Intent intent = next(activity, NewsActivity.class);
		assertEquals("2", intent.getStringExtra("hotId"));
		assertEquals(data("news").getJSONObject(1).getString("title"), intent.getStringExtra("hotTitle"));
	}

	@Test
	public void parentsHotPostOpensThatPost() throws Exception {
		open();
		final ListView list = (ListView) activity.findViewById(R.id.parent_hot_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Row 2 is seed article index 2, opened with articleId "3" and its content.
		assertEquals(data("articles").getJSONObject(2).getString("title"),
				((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.list_title)).getText());
		list.performItemClick(null, 2, 0);
		Intent intent = next(activity, Card_DetailsActivity.class);
		assertEquals("3", intent.getStringExtra("articleId"));
		assertEquals(data("articles").getJSONObject(2).getString("content"), intent.getStringExtra("articleContent"));
	}

	@Test
	public void hotSchoolPagesShowThreeSchoolsEach() throws Exception {
		open();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.hot_viewPager);
		JSONArray schools = data("schools");
		// Three pages of three schools each: page p shows seed entries p*3 to p*3+2, so page 1
		// shows entries 3, 4 and 5.
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page, false);
			final android.support.v4.app.Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
			// The page's fragment view may not exist until the pager creates it, so the wait
			// checks for a view first.
			waitFor(() -> fragment.getView() != null
					&& ((GridView) fragment.getView().findViewById(R.id.one_gridview)).getCount() == 3);
			GridView grid = (GridView) fragment.getView().findViewById(R.id.one_gridview);
			for (int i = 0; i < 3; i++) {
				// 种子数据中前九所学校都是热门学校
				assertEquals(schools.getJSONObject(page * 3 + i).getString("s_name"),
						((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.hot_school_title)).getText());
			}
			// Tapping cell 2 opens entry p*3+2, checked by its sid.
			grid.performItemClick(null, 2, 0);
			Intent intent = next(activity, School_DetailsActivity.class);
			assertEquals(schools.getJSONObject(page * 3 + 2).getString("sid"), intent.getStringExtra("SchoolId"));
		}
	}

	@Test
	public void schoolCountShowsTheBackendsNumber() throws Exception {
		open();
		final TextView count = (TextView) activity.findViewById(R.id.school_Num);
		// The expected text wraps the seed school count, for example (共12所) for 12 schools.
		final String expected = "(共" + data("schools").length() + "所)";
		waitFor(() -> expected.contentEquals(count.getText()));
	}

	@Test
	public void withoutTheBackendTheTabLogsTheFailure() throws Exception {
		Backend.stop();
		try {
			open();
			// Three requests log the generic network failure and the school count logs its own.
			// After that no dialog stays open, the news list has no adapter and the count stays
			// empty.
			waitFor(() -> ShadowLog.getLogsForTag("dx").stream().filter(l -> l.msg.equals("网络请求失败,请检查网络")).count() == 3
					&& ShadowLog.getLogsForTag("dx").stream().anyMatch(l -> l.msg.equals("学校总数获取失败")));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertNull(((ListView) activity.findViewById(R.id.today_hot_listview)).getAdapter());
			assertEquals("", ((TextView) activity.findViewById(R.id.school_Num)).getText().toString());
		} finally {
			Backend.start();
		}
	}
}
