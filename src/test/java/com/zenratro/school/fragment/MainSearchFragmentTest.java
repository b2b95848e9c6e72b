package com.zenratro.school.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.SchoolLists;
import com.zenratro.school.activity.MainTabActivity;
import com.zenratro.school.activity.School_DetailsActivity;
import com.zenratro.school.utils.NetBroadcastReceiver;
import com.zenratro.school.view.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.settle;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.SchoolLists.loadMore;
import static com.zenratro.school.SchoolLists.schools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 找学校：五个筛选条件、学校列表与数量、下拉刷新、加载更多，行打开学校页；从 MainTabActivity 的找学校按钮进入。
 */
@RunWith(RobolectricTestRunner.class)
public class MainSearchFragmentTest {

	/** 后端替身每页条数 */
	private static final int PAGE = 5;

	/**
	 * Kept so a test can destroy the activity and check what its tabs unregister.
	 */
	private ActivityController<MainTabActivity> controller;
	private MainTabActivity activity;
	/**
	 * Root view of the search fragment; every lookup in these tests goes through it, not the
	 * activity.
	 */
	private View tab;
	private XListView list;

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 打开应用，点找学校，等第一页和总数 */
	private void open() throws Exception {
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		activity = controller.get();
		activity.findViewById(R.id.btn_main_search).performClick();
		// The tag is "android:switcher:" + container id + ":" + item id, with the search button's
		// id as the item id.
		tab = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.container + ":" + R.id.btn_main_search).getView();
		list = (XListView) tab.findViewById(R.id.school_ListView);
		final String all = "" + data("schools").length();
		// Waits for rows and count together, since a count that arrives late can overwrite a later
		// filter's value.
		waitFor(() -> rows().size() == PAGE && all.contentEquals(count().getText()));
		settle();
	}

	private TextView count() {
		return (TextView) tab.findViewById(R.id.school_Num);
	}

	/** 列表里的学校名 */
	private List<String> rows() {
		return SchoolLists.rows(list);
	}

	/** 点筛选按钮，在弹出的列表中选第 index 项 */
	private ListView pick(int button, int index) {
		tab.findViewById(button).performClick();
		// The options live in the latest popup window the application showed, found by
		// R.id.popList.
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popList);
		// Position and id are both index; index 0 is the first option, which resets the filter to
		// all.
		options.performItemClick(null, index, index);
		return options;
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time and event time are both now, x is fixed at 100, and only y varies between
		// calls.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}

	@Test
	public void eachFilterNarrowsTheListAndTheCount() throws Exception {
		open();
		// These arrays run in parallel: button i, its label, its data table and first.get(i) all
		// describe the same filter.
		int[] buttons = { R.id.grade, R.id.nationality, R.id.tuition, R.id.course, R.id.school_time };
		int[] labels = { R.id.tv_grade, R.id.tv_nationality, R.id.tv_tuition, R.id.tv_course, R.id.tv_schooltime };
		String[] tables = { "levels", "nationalities", "tuitions", "courses", "create_times" };
		// Each predicate matches the schools that option 1 of the filter in the same position
		// should leave, e.g. tuition below 100000 for the tuition button.
		List<Predicate<JSONObject>> first = new ArrayList<Predicate<JSONObject>>();
		first.add(s -> s.optString("grade").contains("幼儿园"));
		first.add(s -> s.optString("nationality").contains("中国籍"));
		first.add(s -> s.optInt("tuition") < 100000);
		first.add(s -> s.optString("course").equals("IB"));
		first.add(s -> s.optInt("year") < 2000);
		for (int i = 0; i < buttons.length; i++) {
			ListView options = pick(buttons[i], 1);
			JSONArray names = data(tables[i]);
			assertEquals(names.length(), options.getAdapter().getCount());
			// Table entries are either objects with a "name" or plain strings; optJSONObject(1)
			// decides which way to read option 1.
			String name = names.optJSONObject(1) != null ? names.getJSONObject(1).getString("name") : names.getString(1);
			assertEquals(name, ((TextView) tab.findViewById(labels[i])).getText().toString());
			final List<String> expected = schools(first.get(i));
			// Expects at most PAGE rows: with 3 matches all 3 are shown, with 12 only the first 5,
			// while the count shows the full expected size.
			waitFor(() -> rows().equals(expected.subList(0, Math.min(PAGE, expected.size())))
					&& ("" + expected.size()).contentEquals(count().getText()));
			// 回到“全部”
			pick(buttons[i], 0);
			final String all = "" + data("schools").length();
			final List<String> firstPage = schools(s -> true).subList(0, PAGE);
			waitFor(() -> rows().equals(firstPage) && all.contentEquals(count().getText()));
		}
	}

	@Test
	public void noSchoolShowsTheMessage() throws Exception {
		open();
		pick(R.id.grade, 1); // 幼儿园
		final List<String> kindergartens = schools(s -> s.optString("grade").contains("幼儿园"));
		// 数量也要等到：晚到的数量会盖过下一次筛选的 0
		waitFor(() -> rows().equals(kindergartens) && ("" + kindergartens.size()).contentEquals(count().getText()));
		// The grade filter is still on kindergarten, so course option 2 is combined with it and
		// must match no school.
		pick(R.id.course, 2); // AP
		final View message = tab.findViewById(R.id.no_school_msg);
		waitFor(() -> message.getVisibility() == View.VISIBLE && rows().isEmpty() && "0".contentEquals(count().getText()));
	}

	@Test
	public void loadMoreAfterRefreshGoesOnFromPageTwoToTheEnd() throws Exception {
		// 手指在屏幕上：触摸模式
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		open();
		final List<String> all = schools(s -> true);
		loadMore(list);
		// One loadMore after the first page gives 2 * PAGE = 10 rows.
		waitFor(() -> rows().equals(all.subList(0, 2 * PAGE)));
		// 下拉刷新：回到第一页
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 20);
		touch(MotionEvent.ACTION_MOVE, 600);
		touch(MotionEvent.ACTION_UP, 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows().equals(all.subList(0, PAGE)));
		// Starts at page 2 because the refresh reset the list to page one. With 15 schools it
		// expects 10, then 15 rows. The last loadMore must then show the all-loaded toast and
		// leave all 15.
		for (int page = 2; page * PAGE <= all.size(); page++) {
			loadMore(list);
			final int shown = page * PAGE;
			waitFor(() -> rows().equals(all.subList(0, shown)));
		}
		loadMore(list);
		waitFor(() -> "已加载所有学校".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(all, rows());
	}

	@Test
	public void aFailedLoadMoreIsTriedAgainFromTheSamePage() throws Exception {
		open();
		Backend.stop();
		try {
			loadMore(list);
			// The failure is detected by the message logged under the "dx" tag.
			waitFor(() -> ShadowLog.getLogsForTag("dx").stream().anyMatch(l -> l.msg.equals("学校列表获取失败")));
		} finally {
			Backend.start();
		}
		final List<String> all = schools(s -> true);
		loadMore(list);
		// Ten rows, not fifteen, show that the failed attempt did not move the page forward.
		waitFor(() -> rows().equals(all.subList(0, 2 * PAGE)));
	}

	@Test
	public void closedTabsNoLongerHearTheNetwork() throws Exception {
		// The listener list is static, so it is cleared first to count only this activity's tabs.
		NetBroadcastReceiver.mListeners.clear();
		open();
		assertEquals(2, NetBroadcastReceiver.mListeners.size()); // 首页和找学校
		controller.destroy();
		// Destroying the activity must remove both listeners.
		assertTrue(NetBroadcastReceiver.mListeners.isEmpty());
	}

	@Test
	public void rowOpensThatSchool() throws Exception {
		open();
		list.performItemClick(null, 2, 0); // 第 0 行是下拉头
		Intent intent = next(activity, School_DetailsActivity.class);
		JSONObject school = data("schools").getJSONObject(1);
		assertEquals(school.getString("sid"), intent.getStringExtra("SchoolId"));
		assertEquals(school.getString("s_name"), intent.getStringExtra("SchoolName"));
		assertEquals(school.getString("content"), intent.getStringExtra("SchoolContent"));
	}
}
