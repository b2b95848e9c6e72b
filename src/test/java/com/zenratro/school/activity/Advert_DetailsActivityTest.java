/*
 * Opens the shown banner from the home page's cycle pager and checks that the advert screen shows
 * the first seed banner's title and loads its url.
 */
package com.zenratro.school.activity;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenratro.school.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 轮播图页：首页点一张轮播图打开，显示它的标题，网页得到它的链接。
 */
@RunWith(RobolectricTestRunner.class)
public class Advert_DetailsActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	@Test
	public void bannerShowsItsTitleAndLink() throws Exception {
		MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The pager lives in the fragment at fragment_cycle_viewpager_content, found through the
		// activity's framework FragmentManager.
		ViewPager pager = (ViewPager) home.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content)
				.getView().findViewById(R.id.viewPager);
		// Waits for the banner answer to give the adapter more than two pages; then the child
		// whose left edge equals the pager's scrollX is the one on screen, and only it is clicked.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
		// 显示中的那张（第一张）
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				pager.getChildAt(i).performClick();
		Advert_DetailsActivity advert = Robolectric.buildActivity(Advert_DetailsActivity.class,
				next(home, Advert_DetailsActivity.class)).setup().get();
		JSONObject banner = data("banners").getJSONObject(0);
		assertEquals(banner.getString("title"), ((TextView) advert.findViewById(R.id.advert_title)).getText().toString());
		assertEquals(banner.getString("url"),
				shadowOf((WebView) advert.findViewById(R.id.advert_webview)).getLastLoadedUrl());
	}
}
