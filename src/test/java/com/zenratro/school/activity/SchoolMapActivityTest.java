/*
 * Stores Shanghai's city code and coordinates in preferences, then opens the find-school tab and
 * presses its map button. It checks that the map view gets one marker child per school of city 2
 * that has map info. It also checks that clicking a marker adds a bubble Button after the markers,
 * and that clicking the bubble starts the school detail screen with the school's id, name and
 * content as extras.
 */
package com.zenratro.school.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.baidu.mapapi.map.MapView;
import com.zenratro.school.R;
import com.zenratro.school.utils.PreferenceUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.SchoolLists.schools;
import static org.junit.Assert.assertEquals;

/**
 * 地图找学校：所选城市里有坐标的学校各一个标注，点标注出学校名的气泡，点气泡打开学校页；从找学校页的地图按钮进入。
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolMapActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	@Test
	public void eachSchoolOfTheCityHasAMarkerWhoseBubbleOpensIt() throws Exception {
		// 选城市页选了上海
		Context context = RuntimeEnvironment.getApplication();
		PreferenceUtils.setPrefString(context, "cityName", "上海");
		PreferenceUtils.setPrefString(context, "cityCode", "2");
		PreferenceUtils.setPrefString(context, "AreaLong", "121.4792938");
		PreferenceUtils.setPrefString(context, "AreaLat", "31.2387905");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.btn_main_search).performClick();
		// The tab page is looked up by the tag FragmentPagerAdapter gives its pages, which is
		// built from the container id and the page's item id.
		main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + R.id.btn_main_search)
				.getView().findViewById(R.id.im_map_searchSchool).performClick();
		SchoolMapActivity activity = Robolectric.buildActivity(SchoolMapActivity.class,
				next(main, SchoolMapActivity.class)).setup().get();
		final MapView map = (MapView) activity.findViewById(R.id.bmapView);
		// Schools of city 2 with a non-empty map_info; the wait compares against this count
		// because each one should become one child of the map view.
		final List<String> mapped = schools(s -> s.optString("city").equals("2") && !s.optString("map_info").isEmpty());
		waitFor(() -> map.getChildCount() == mapped.size());
		// Exactly one school of the city lacks map info, so the map shows one marker fewer than
		// the city has schools.
		assertEquals(mapped.size(), schools(s -> s.optString("city").equals("2")).size() - 1);
		// 第二个标注
		map.getChildAt(1).performClick();
		// The bubble is appended after all the markers, so its index equals the marker count.
		Button bubble = (Button) map.getChildAt(mapped.size());
		assertEquals(mapped.get(1), bubble.getText().toString());
		bubble.performClick();
		Intent intent = next(activity, School_DetailsActivity.class);
		JSONObject school = data("schools").getJSONObject(1); // 育才双语学校
		// The name check ties seed index 1 to the school behind the second marker before its
		// extras are compared.
		assertEquals(mapped.get(1), school.getString("s_name"));
		assertEquals(school.getString("sid"), intent.getStringExtra("SchoolId"));
		assertEquals(school.getString("s_name"), intent.getStringExtra("SchoolName"));
		assertEquals(school.getString("content"), intent.getStringExtra("SchoolContent"));
	}
}
