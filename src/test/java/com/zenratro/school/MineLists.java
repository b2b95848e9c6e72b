/*
 * Helpers for the list screens under the Mine tab: they write a user's login into preferences,
 * drive MainTabActivity to the chosen row's screen, read and page an XListView through its
 * adapter, and work out from seed data which rows a screen should show. Adapter positions are
 * shifted by one for the header, and the last position is the footer.
 */
package com.zenratro.school;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.activity.MainTabActivity;
import com.zenratro.school.utils.PreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试辅助：“我的”里的各个列表——以某用户登录打开它，数行，上拉加载更多，下拉刷新，按种子数据算出该有的行。
 */
public class MineLists {

	/** 和 LoginActivity 一样写下用户 user（users 的 id）的登录信息 */
	public static void logIn(String user) throws Exception {
		// Writes the four login preferences only for the seed user whose id equals user; with no
		// match nothing is written and earlier values stay, and with duplicate ids the last match
		// wins.
		Context context = RuntimeEnvironment.getApplication();
		for (JSONObject u : rows(data("users")))
			if (u.getString("id").equals(user)) {
				PreferenceUtils.setPrefString(context, "userId", u.getString("id"));
				PreferenceUtils.setPrefString(context, "userName", u.getString("username"));
				PreferenceUtils.setPrefString(context, "phoneNum", u.getString("mobile"));
				PreferenceUtils.setPrefString(context, "image", u.getString("image"));
			}
	}

	/** 以用户 user 登录，打开应用点“我的”，点 row，打开它启动的 cls */
	public static <T extends Activity> T open(String user, int row, Class<T> cls) throws Exception {
		return start(user, row, cls).get();
	}

	/** 同 open，给出界面的控制器（暂停、恢复用） */
	public static <T extends Activity> ActivityController<T> start(String user, int row, Class<T> cls) throws Exception {
		logIn(user);
		// setup() takes the activity through create, start and resume, so the Mine button can be
		// clicked right away.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.btn_main_mine).performClick();
		main.findViewById(row).performClick();
		// next() fails unless the row's click started cls; the returned controller has already
		// been set up.
		return Robolectric.buildActivity(cls, next(main, cls)).setup();
	}

	/** 列表的行数（XListView 不算头部和底部） */
	public static int count(ListView list) {
		// Example: an adapter count of 12 means 10 data rows; with no adapter yet the result is 0,
		// so waitFor can poll before the first answer.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	/** 第 row 行（从 0 起）里 id 那个 TextView 的字 */
	public static String text(ListView list, int row, int id) {
		// Position row + 1 skips the header at 0, so row 0 is the first data row; the view is
		// freshly built, not the one on screen.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	/** 点底部“加载更多”，过了 2 秒的延时 */
	public static void loadMore(ListView list) {
		// The last adapter position is the footer; clicking its content view starts the load.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content)
				.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** 在顶部下拉后松开，过了 2 秒的延时 */
	public static void refresh(ListView list) {
		// The list is scrolled to the top first so the drag starts on the header; all three events
		// share one timestamp and pull 400 px down at x = 100.
		list.scrollListBy(-10000);
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * 分页：第一页是 all 的前 size 条；不到 more 条时没有“加载更多”，有第二页时加载更多得到前两页，
	 * 下拉刷新回到第一页后再加载更多仍是第二页。每行 id 那个 TextView 是该条的 key。
	 */
	public static void pages(ListView list, List<JSONObject> all, int size, int more, int id, String key) throws Exception {
		// Example: 25 items with size 10 give first = 10 and two = 20; 7 items give first = two =
		// 7, so the check stops after the first page.
		int first = Math.min(size, all.size()), two = Math.min(2 * size, all.size());
		waitFor(() -> count(list) == first);
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.xlistview_footer_content);
		// A first page shorter than more must hide the footer, and nothing further is tested.
		if (first < more) {
			assertEquals(View.GONE, footer.getVisibility());
			return;
		}
		// 只有一页：没有第二页可看
		if (two == first)
			return;
		loadMore(list);
		waitFor(() -> count(list) == two);
		// Refreshing must reset paging: the list drops back to first rows and the next load-more
		// yields page two again, not page three.
		refresh(list);
		waitFor(() -> count(list) == first);
		loadMore(list);
		waitFor(() -> count(list) == two);
		// Only the first two pages are checked, in order, by comparing the key field with the text
		// in view id.
		for (int i = 0; i < two; i++)
			assertEquals(all.get(i).getString(key), text(list, i, id));
	}

	/**
	 * Copies a JSONArray into a list of its objects in the same order.
	 */
	public static List<JSONObject> rows(JSONArray array) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	/** 种子表 table 里 key 为 value 的行，新的在前（add_time 大的在前，同时 id 大的在前） */
	public static List<JSONObject> newest(String table, String key, String value) throws Exception {
		// Keeps the seed rows whose key matches value, then sorts by add_time as a string and then
		// by id, both descending because reversed() turns the combined comparator round; two rows
		// with equal add_time and ids 4 and 9 come out 9, then 4.
		return rows(data(table)).stream().filter(o -> o.optString(key).equals(value))
				.sorted(Comparator.comparing((JSONObject o) -> o.optString("add_time")).thenComparingInt(o -> o.optInt("id"))
						.reversed())
				.collect(Collectors.toList());
	}

	/** 用户 user 收藏的 type 类，新收藏的在前，换成 table 里 key 等于 item_id 的那条 */
	public static List<JSONObject> collected(String user, String type, String table, String key) throws Exception {
		// Walks the user's collections newest first and, for those of the given type, appends
		// every row of table whose key equals item_id; a collection pointing at no row adds
		// nothing.
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : newest("collections", "user_id", user))
			if (c.getString("type").equals(type))
				for (JSONObject o : rows(data(table)))
					if (o.getString(key).equals(c.getString("item_id")))
						list.add(o);
		return list;
	}
}
