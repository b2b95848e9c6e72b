/*
 * Tests for the city picker, opened the same way the search tab opens it. They check the pinyin
 * order, the letter bar jump, the filter box and a hot city. They also check that the picked
 * city's name, id and coordinates end up in four preferences and that the picker closes. The
 * fields keep the main controller, the search tab's view, the picker and its list between open()
 * and the assertions. The last test builds the picker with the backend down and checks that
 * touching the bar and the filter leave the list without an adapter.
 */
package com.zenratro.school.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.bean.Location_Bean;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.view.SideBar;
import com.zenratro.school.view.XListView;
import com.zenratro.school.widget.CharacterParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.SchoolLists.rows;
import static com.zenratro.school.SchoolLists.schools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 选城市：按拼音排的城市表和字母条、筛选框、热门城市；选中的城市写进找学校页和地图读的设置，回到找学校页显示该城市的学校。
 */
@RunWith(RobolectricTestRunner.class)
public class Location_ListViewActivityTest {

	private ActivityController<MainTabActivity> main;
	private View tab;
	private Location_ListViewActivity activity;
	private ListView list;

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 找学校页点当前城市，打开它启动的选城市页，等城市表 */
	private void open() throws Exception {
		// The fragment is looked up by a tag made from the container id and the search button id.
		main = Robolectric.buildActivity(MainTabActivity.class).setup();
		main.get().findViewById(R.id.btn_main_search).performClick();
		tab = main.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.container + ":" + R.id.btn_main_search).getView();
		tab.findViewById(R.id.search_map_search).performClick();
		activity = Robolectric.buildActivity(Location_ListViewActivity.class,
				next(main.get(), Location_ListViewActivity.class)).setup().get();
		list = (ListView) activity.findViewById(R.id.country_lvcountry);
		final int cities = data("regions").length();
		// The list has one row more than there are regions, so row 0 is not a city. The letter
		// checks therefore start at index 1.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == cities + 1);
	}

	/**
	 * Linear search by "value". An unknown name fails the test with that name.
	 */
	private static JSONObject region(String name) throws Exception {
		JSONArray regions = data("regions");
		for (int i = 0; i < regions.length(); i++)
			if (regions.getJSONObject(i).getString("value").equals(name))
				return regions.getJSONObject(i);
		throw new AssertionError(name);
	}

	private String pref(String key) {
		return PreferenceUtils.getPrefString(activity, key, "");
	}

	/** 四个设置都是这座城市的 */
	private void assertPicked(String name) throws Exception {
		// All four preferences are compared with the region's fields, and the picker must be
		// finishing.
		JSONObject city = region(name);
		assertEquals(name, pref("cityName"));
		assertEquals(city.getString("id"), pref("cityCode"));
		assertEquals(city.getString("area_long"), pref("AreaLong"));
		assertEquals(city.getString("area_lat"), pref("AreaLat"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void citiesAreSortedAndTheLetterBarJumpsToTheLetter() throws Exception {
		open();
		List<String> letters = new ArrayList<String>();
		// Takes the first pinyin letter of each city name. sort(null) uses natural order, so the
		// test passes only if the list is already in that order.
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			letters.add(CharacterParser.getInstance().getSelling(((Location_Bean) list.getAdapter().getItem(i)).getName())
					.substring(0, 1));
		List<String> sorted = new ArrayList<String>(letters);
		sorted.sort(null);
		assertEquals(sorted, letters);
		// 按住字母条上的 G
		SideBar bar = (SideBar) activity.findViewById(R.id.sidrbar);
		long now = SystemClock.uptimeMillis();
		// The touch is at 6.5/27 of the bar's height, the middle of band 6 of 27 equal bands,
		// which the comment names as G.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 6.5f / 27, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Location_Bean first = (Location_Bean) list.getItemAtPosition(list.getFirstVisiblePosition());
		assertEquals("广州", first.getName());
		// Clicking the first visible row must pick the city the bar jumped to.
		list.performItemClick(null, list.getFirstVisiblePosition(), 0);
		assertPicked("广州");
	}

	@Test
	public void aCityPickedFromTheFilteredListIsWrittenWithItsCoordinates() throws Exception {
		open();
		((EditText) activity.findViewById(R.id.filter_edit)).setText("nan");
		// The filter "nan" leaves 2 rows: the non-city row 0 and Nanjing.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("南京", ((Location_Bean) list.getAdapter().getItem(1)).getName());
		list.performItemClick(null, 1, 0);
		assertPicked("南京");
	}

	@Test
	public void aHotCityShowsItsSchoolsOnTheSearchTab() throws Exception {
		open();
		activity.findViewById(R.id.tv_beijin).performClick();
		assertPicked("北京");
		// 回到找学校页
		main.pause().resume();
		final XListView schoolList = (XListView) tab.findViewById(R.id.school_ListView);
		final List<String> beijing = schools(s -> s.optString("city").equals("1"));
		final TextView count = (TextView) tab.findViewById(R.id.school_Num);
		// The first 5 rows must be the first 5 schools in the city whose id is "1", and the count
		// label must show their total. contentEquals compares the label's CharSequence directly.
		waitFor(() -> rows(schoolList).equals(beijing.subList(0, 5)) && ("" + beijing.size()).contentEquals(count.getText()));
		assertEquals("北京", ((TextView) tab.findViewById(R.id.search_map_search)).getText().toString());
	}

	@Test
	public void withoutTheCityListTheLetterBarAndTheFilterDoNothing() throws Exception {
		// With the backend down, the city request fails and the "dx" log line is the signal to
		// continue.
		Backend.stop();
		try {
			activity = Robolectric.buildActivity(Location_ListViewActivity.class).setup().get();
			waitFor(() -> ShadowLog.getLogsForTag("dx").stream().anyMatch(l -> l.msg.equals("获取城市列失败")));
			SideBar bar = (SideBar) activity.findViewById(R.id.sidrbar);
			long now = SystemClock.uptimeMillis();
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0));
			((EditText) activity.findViewById(R.id.filter_edit)).setText("nan");
			// Neither the bar touch nor the filter text may set an adapter when no cities were
			// loaded.
			assertNull(((ListView) activity.findViewById(R.id.country_lvcountry)).getAdapter());
		} finally {
			Backend.start();
		}
	}
}
