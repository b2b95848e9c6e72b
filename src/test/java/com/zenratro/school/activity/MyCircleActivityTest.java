/*
 * Checks the my-circle screen for user 1. The created list and the followed list each show circle
 * names matching what the test derives from the seeded circles and follows tables. A tap opens the
 * circle page with id and introduce extras and finishes this screen. A second test checks the
 * create button, and the back button that leads to the main tab activity with the mine tab
 * checked.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.MineLists.open;
import static com.zenratro.school.MineLists.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 我的圈子：从“我的”打开，我建的和我关注的圈子各点开它的圈子页；创建打开建圈子；返回回到“我的”。
 */
@RunWith(RobolectricTestRunner.class)
public class MyCircleActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 等列表显示 circles 的各个圈子名，点第 row 个，打开它的圈子页 */
	private static void openCircle(MyCircleActivity activity, int id, List<JSONObject> circles, int row) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		// These lists have no header offset: the adapter count equals the number of circles, and
		// row is used as both the click position and the list index.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == circles.size());
		for (int i = 0; i < circles.size(); i++)
			assertEquals(circles.get(i).getString("name"),
					((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.circle_name)).getText().toString());
		list.performItemClick(null, row, 0);
		Intent intent = next(activity, Show_CircleActivity.class);
		assertEquals(circles.get(row).getString("id"), intent.getStringExtra("circleId"));
		assertEquals(circles.get(row).getString("introduce"), intent.getStringExtra("circleIntroduce"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void createdAndFollowedCirclesOpenTheirPages() throws Exception {
		List<JSONObject> circles = rows(data("circles"));
		// Created circles are those with owner_id "1". Followed circles keep the order of the
		// circles table, not the order of the follows table.
		List<JSONObject> created = circles.stream().filter(c -> c.optString("owner_id").equals("1")).collect(Collectors.toList());
		List<String> follows = rows(data("follows")).stream().filter(f -> f.optString("user_id").equals("1"))
				.map(f -> f.optString("circle_id")).collect(Collectors.toList());
		List<JSONObject> followed = circles.stream().filter(c -> follows.contains(c.optString("id"))).collect(Collectors.toList());
		// Each list gets a fresh activity because opening a circle finishes the screen. The first
		// created circle and the last followed circle are the ones tapped.
		openCircle(open("1", R.id.lay_my_circle, MyCircleActivity.class), R.id.myCircle_listView, created, 0);
		openCircle(open("1", R.id.lay_my_circle, MyCircleActivity.class), R.id.myFollow_Circle_listView, followed,
				followed.size() - 1);
	}

	@Test
	public void createOpensTheCreateScreenAndBackStaysOnMine() throws Exception {
		MyCircleActivity activity = open("1", R.id.lay_my_circle, MyCircleActivity.class);
		activity.findViewById(R.id.create_ciecle).performClick();
		next(activity, Community_Select_CircleActivity.class);
		// A new screen is opened because the first one moved on to the create screen.
		activity = open("1", R.id.lay_my_circle, MyCircleActivity.class);
		activity.findViewById(R.id.circle_back).performClick();
		ActivityController<MainTabActivity> controller = Robolectric
				.buildActivity(MainTabActivity.class, next(activity, MainTabActivity.class)).setup();
		MainTabActivity main = controller.get();
		assertTrue(main.btn_main_mine.isChecked());
		// 之后选的标签在回到这个界面时保持
		main.btn_main_home.performClick();
		// A pause/resume cycle must keep the home tab chosen after returning, not switch back to
		// mine.
		controller.pause().resume();
		assertTrue(main.btn_main_home.isChecked());
	}
}
