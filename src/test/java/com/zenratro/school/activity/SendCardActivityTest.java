/*
 * Tests for posting to a circle, from a followed circle's page or from the community page's "+"
 * menu with a chosen circle. Helpers come from OwnCircles: logIn runs before each test,
 * communityTab opens the community page, and ids, posts and myCards read the posts shown. Posting
 * needs both a title and content, and it finishes the send screen. The new post must then appear
 * first in the circle and in the user's own cards, while posting to an unfollowed circle is
 * refused. One Backend instance serves the class, so posts from one test remain for the next.
 */
package com.zenratro.school.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zenratro.school.R;
import com.zenratro.school.bean.Show_Circle_Bean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.activity.OwnCircles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 发帖：从关注的圈子的圈子页，或社区页"+"里发帖再选圈子；帖子排在那个圈子和我的名片的最前面。没关注不能发。
 */
@RunWith(RobolectricTestRunner.class)
public class SendCardActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	@Before
	public void loggedIn() throws Exception {
		logIn();
	}

	/** 社区页热门圈子的第 position 个（关注多的在前：圈子 1、2、3、4…）的圈子页，等它的头部 */
	private static ActivityController<Show_CircleActivity> circlePage(int position) throws Exception {
		// The hot circles load asynchronously, so the test waits until the grid holds more than
		// position items before clicking.
		MainTabActivity main = communityTab();
		final GridView hot = (GridView) main.findViewById(R.id.hot_Circle_gridview);
		waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > position);
		hot.performItemClick(null, position, 0);
		ActivityController<Show_CircleActivity> page = start(main, Show_CircleActivity.class);
		// The page counts as ready only once both the circle name and the follow state are filled
		// in.
		waitFor(() -> !text(page.get(), R.id.show_cirle_name).isEmpty() && !text(page.get(), R.id.show_follow).isEmpty());
		return page;
	}

	@Test
	public void postFromTheCirclePageShowsFirst() throws Exception {
		ActivityController<Show_CircleActivity> page = circlePage(1);
		click(page.get(), R.id.show_create_card);
		SendCardActivity send = open(page.get(), SendCardActivity.class);
		// Coming from a circle page fills that circle in as the target.
		assertEquals("幼升小交流", text(send, R.id.circle_from));
		type(send, R.id.ed_content, "公办和民办可以同时报名吗？");
		click(send, R.id.activity_selectimg_send);
		// Content without a title is refused with a toast, and the screen stays open.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(send, R.id.ed_title, "幼升小报名的时间");
		click(send, R.id.activity_selectimg_send);
		// The send screen finishes only after the post is accepted.
		waitFor(send::isFinishing);
		final ListView all = (ListView) page.get().findViewById(R.id.all_Card_ListView);
		// Pausing and resuming makes the circle page reload its posts.
		page.pause().resume();
		// 新帖在最前
		waitFor(() -> ids(all).matches("\\d+,2,5"));
		assertEquals("幼升小报名的时间", ((Show_Circle_Bean) posts(all).getItem(0)).getTitle());
		// myCards(0) is the user's newest card, which begins with its title and a comma.
		assertTrue(myCards(0).startsWith("幼升小报名的时间,"));
	}

	@Test
	public void postFromThePlusMenuInAChosenCircle() throws Exception {
		MainTabActivity main = communityTab();
		click(main, R.id.im_com_more);
		// 关注的圈子加载后才能发帖
		final View note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.send_note);
		// The note button works only once the followed circles have loaded, so it is clicked
		// repeatedly until an activity start is queued.
		waitFor(() -> {
			note.performClick();
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		SendCardActivity send = open(main, SendCardActivity.class);
		// With no circle chosen, the field shows a prompt instead of a name.
		assertEquals("请选择圈子", text(send, R.id.circle_from));
		click(send, R.id.circle_from);
		From_CircleActivity from = open(send, From_CircleActivity.class);
		final ListView circles = (ListView) from.findViewById(R.id.from_circleList);
		// The user follows three circles, so the list is ready when it holds three rows.
		waitFor(() -> circles.getAdapter() != null && circles.getAdapter().getCount() == 3);
		// Position 2 is the third followed circle, the one expected below.
		circles.performItemClick(null, 2, 0);
		// The chooser's result is delivered to the send screen by hand, using the intent the send
		// screen started it with.
		shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent,
				shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		assertEquals("育儿杂谈", text(send, R.id.circle_from));
		type(send, R.id.ed_title, "周末带孩子去哪儿");
		type(send, R.id.ed_content, "想找个离家近的科技馆。");
		click(send, R.id.activity_selectimg_send);
		waitFor(send::isFinishing);
		assertTrue(myCards(0).startsWith("周末带孩子去哪儿,"));
	}

	@Test
	public void notFollowingTheCircleCannotPost() throws Exception {
		// 圈子 4 王妈妈没关注
		ActivityController<Show_CircleActivity> page = circlePage(3);
		click(page.get(), R.id.show_create_card);
		assertEquals("您还未关注该圈子", ShadowToast.getTextOfLatestToast());
		// No activity is started when the circle is not followed.
		assertNull(shadowOf(page.get()).getNextStartedActivity());
	}
}
