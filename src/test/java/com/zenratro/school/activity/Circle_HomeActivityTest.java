/*
 * Robolectric tests for the circle directory screen and the "more circles" list, run against a
 * Backend that is started once per class and holds the circle data. Helpers build an activity and
 * wait until its adapter reports an expected count before any assertion reads rows. The tests
 * check the three expandable groups, the newest list and the certified list, and the extras each
 * click puts on the next intent. They also cover footer paging, pull-to-refresh, and following or
 * unfollowing from a row. A login is simulated by writing "userId" into preferences, and both
 * screens read that preference.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.view.XListView;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 圈子首页（分组、最新、官方认证）、更多圈子（分页、刷新），以及从列表行关注、取消关注圈子。
 */
@RunWith(RobolectricTestRunner.class)
public class Circle_HomeActivityTest {

	/**
	 * The backend is shared by every test in the class. Tests that stop it start it again so that
	 * the tests after them still reach it.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 应用从首页启动（首页设置好图片加载器） */
	@Before
	public void startApp() {
		// The controller is thrown away because only the side effects of its setup are needed.
		Robolectric.buildActivity(MainTabActivity.class).setup();
	}

	/**
	 * Only the preference changes, so no request goes to the backend here.
	 */
	private static void logIn(String userId) {
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", userId);
	}

	/**
	 * Waiting for exactly three groups means callers can read group rows at once. That count
	 * depends on the backend's circle data.
	 */
	private static Circle_HomeActivity directory() throws Exception {
		final Circle_HomeActivity activity = Robolectric.buildActivity(Circle_HomeActivity.class).setup().get();
		final ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 3);
		return activity;
	}

	/**
	 * rows is the expected count of data rows, without header or footer. Passing 0 returns at once
	 * even if no adapter is ever set, because rows() reports 0 in that case.
	 */
	private static More_Circle_ListActivity more(String groupId, String type, int rows) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), More_Circle_ListActivity.class)
				.putExtra("titleName", "更多").putExtra("groupId", groupId).putExtra("type", type);
		final More_Circle_ListActivity activity = Robolectric.buildActivity(More_Circle_ListActivity.class, intent).setup().get();
		waitFor(() -> rows(activity).getCount() == rows);
		return activity;
	}

	/** 更多圈子列表里的圈子（不算头部和底部） */
	private static ListAdapter rows(More_Circle_ListActivity activity) {
		// With no adapter yet, an empty HeaderViewListAdapter is returned so getCount gives 0
		// instead of throwing. Otherwise the cast assumes the list wrapped its adapter with header
		// and footer views.
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.more_circle_listview)).getAdapter();
		return adapter == null ? new HeaderViewListAdapter(null, null, null) : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	/** 圈子首页某分组里的一行 */
	private static View child(Circle_HomeActivity activity, int group, int child) {
		ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		// No view is passed for reuse. Each call builds a row from the adapter's current data, and
		// clicks on it reach the adapter's own listeners.
		return groups.getExpandableListAdapter().getChildView(group, child, false, null, groups);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void directoryListsGroupsNewestAndCertifiedAndOpensThem() throws Exception {
		Circle_HomeActivity activity = directory();
		assertEquals("(共8个)", ((TextView) activity.findViewById(R.id.new_circle_persion_Num)).getText().toString());
		assertEquals("(共4个)", ((TextView) activity.findViewById(R.id.official_circle_persion_Num)).getText().toString());
		// 分组"国际学校"的第二个圈子
		View row = child(activity, 0, 1);
		assertEquals("双语学校讨论", text(row, R.id.home_circle_name));
		assertEquals("帖子:0", text(row, R.id.home_card_Num));
		ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		// Flattened position 2 is group 0's second child, because position 0 is the group header
		// and 1 is its first child. This is the row read above.
		groups.performItemClick(row, 2, 0);
		assertEquals("4", next(activity, Show_CircleActivity.class).getStringExtra("circleId"));
		// Position 0 is group 0's header, which opens the more list with that group's id and type
		// "1" rather than a circle page.
		groups.performItemClick(null, 0, 0);
		Intent intent = next(activity, More_Circle_ListActivity.class);
		assertEquals("1", intent.getStringExtra("groupId"));
		assertEquals("1", intent.getStringExtra("type"));

		// 最新的圈子在前
		ListView newest = (ListView) activity.findViewById(R.id.new_circle);
		assertEquals("课外兴趣班", text(newest.getAdapter().getView(0, null, newest), R.id.home_circle_name));
		newest.performItemClick(null, 0, 0);
		assertEquals("7", next(activity, Show_CircleActivity.class).getStringExtra("circleId"));
		ListView certified = (ListView) activity.findViewById(R.id.official_circle);
		assertEquals(View.VISIBLE, certified.getAdapter().getView(0, null, certified).findViewById(R.id.is_Authentication).getVisibility());
		certified.performItemClick(null, 1, 0);
		assertEquals("2", next(activity, Show_CircleActivity.class).getStringExtra("circleId"));
		// The header "more" links open the same list with type "2" for newest and type "3" for
		// certified, in contrast to type "1" for a group.
		activity.findViewById(R.id.new_circle_more).performClick();
		assertEquals("2", next(activity, More_Circle_ListActivity.class).getStringExtra("type"));
		activity.findViewById(R.id.official_circle_more).performClick();
		assertEquals("3", next(activity, More_Circle_ListActivity.class).getStringExtra("type"));
	}

	@Test
	public void moreListPagesRefreshesAndOpensACircle() throws Exception {
		// Group "0" with type "2" is the newest list. Its first page has 5 rows, and a footer
		// click should load the rest, giving 8 in all.
		final More_Circle_ListActivity activity = more("0", "2", 5);
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		// idleFor advances the main looper's clock by two seconds so that work posted with a delay
		// runs before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows(activity).getCount() == 8);
		// 下拉刷新回到第一页
		XListView list = (XListView) activity.findViewById(R.id.more_circle_listview);
		long now = SystemClock.uptimeMillis();
		// The pull is synthesized as a down at y 10, moves to 200 and 400, and an up at 400, all
		// with one timestamp. The following wait expects the list to drop back from 8 rows to the
		// first page's 5.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			list.onTouchEvent(MotionEvent.obtain(now, now, e[0], 10, e[1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows(activity).getCount() == 5);
		list.performItemClick(null, 2, 0);
		assertEquals("6", next(activity, Show_CircleActivity.class).getStringExtra("circleId"));
	}

	@Test
	public void moreListLoadsTheFirstPageAfterItsFirstLoadFailed() throws Exception {
		// The backend is down before the list is built, so its first load fails. more(..., 0) then
		// returns immediately because a missing adapter counts as 0 rows.
		Backend.stop();
		final More_Circle_ListActivity activity;
		try {
			activity = more("0", "2", 0);
			waitFor(() -> "网络请求失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restarting in finally keeps later tests working even if the toast never appears.
			Backend.start();
		}
		// After the failed first load, the footer must fetch page one and give 5 rows, not skip
		// ahead to page two.
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows(activity).getCount() == 5);
	}

	@Test
	public void followAndUnfollowFromTheRows() throws Exception {
		logIn("1");
		Circle_HomeActivity activity = directory();
		child(activity, 0, 1).findViewById(R.id.home_isfollow).performClick();
		waitFor(() -> "圈子关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// 重新打开：后端已记下关注
		View row = child(directory(), 0, 1);
		assertEquals("已关注", text(row, R.id.home_isfollow));
		assertEquals("关注:2", text(row, R.id.home_follow_Num));

		// 在更多圈子列表里取消
		final More_Circle_ListActivity more = more("1", "1", 4);
		row = rows(more).getView(1, null, null);
		assertEquals("双语学校讨论", text(row, R.id.home_circle_name));
		row.findViewById(R.id.home_isfollow).performClick();
		waitFor(() -> "已取消圈子关注".equals(ShadowToast.getTextOfLatestToast()));
		// After the unfollow, the follower count goes back from 2 to 1.
		row = child(directory(), 0, 1);
		assertEquals("关注", text(row, R.id.home_isfollow));
		assertEquals("关注:1", text(row, R.id.home_follow_Num));
	}

	@Test
	public void aRowWithoutIconShowsTheDefaultAndAFailedFollowIsUndone() throws Exception {
		logIn("1");
		ListView newest = (ListView) directory().findViewById(R.id.new_circle);
		// 第二行“浦东家长群”的图片到了以后，这一行给没有图片的第一行“课外兴趣班”复用
		newest.getAdapter().getView(1, null, newest);
		OwnCircles.loaded("http://img.school.example/img/circle6.png");
		// Row 1's view, which now shows a picture, is passed for reuse to row 0, which has no
		// icon. The assertion checks that row 0 resets the image to R.drawable.pic instead of
		// keeping the recycled picture.
		View row = newest.getAdapter().getView(0, newest.getAdapter().getView(1, null, newest), newest);
		assertEquals(R.drawable.pic, shadowOf(((ImageView) row.findViewById(R.id.home_circle_img)).getDrawable()).getCreatedFromResId());
		// 网络断了关注失败：这一行仍算未关注，再点发的还是关注
		row = newest.getAdapter().getView(1, null, newest);
		// The backend is stopped without try/finally, so if the log line never appears the backend
		// stays down.
		Backend.stop();
		row.findViewById(R.id.home_isfollow).performClick();
		waitFor(() -> ShadowLog.getLogsForTag("dx").stream().anyMatch(log -> log.msg.equals("圈子关注失败")));
		Backend.start();
		// The second click on the same row must send a follow again and get the success toast.
		// That shows the failed request left the row unfollowed.
		row.findViewById(R.id.home_isfollow).performClick();
		waitFor(() -> "圈子关注成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void followingLoggedOutOpensTheLoginDialogAndSendsNothing() throws Exception {
		Circle_HomeActivity activity = directory();
		// The follower count is read before the click so that it can be compared after it.
		int follows = Backend.live("follows").length();
		child(activity, 0, 1).findViewById(R.id.home_isfollow).performClick();
		// idle lets the click's posted work run so that the dialog is up before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText());
		// The 200 ms pause gives any request the click might have sent time to reach the backend
		// before the count is compared.
		Thread.sleep(200);
		assertEquals(follows, Backend.live("follows").length());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_confirm).performClick();
		// Confirming the dialog opens LoginActivity with flag "3".
		assertEquals("3", next(activity, LoginActivity.class).getStringExtra("flag"));
	}
}
