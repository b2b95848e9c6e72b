/*
 * Builds the expected list of schools that user 1 has booked, newest first, by joining the
 * "visits" data to "schools" on sid. It then books one more school through school_schRegist.html
 * with HtmlUnit and puts that school first. The list screen is opened from the Mine tab through
 * MineLists helpers and checked page by page with 5 rows per page. Next the test opens a school
 * from a row and cancels a booking. A reopened list must then start with the next school.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.widget.ListView;

import com.zenratro.school.Pages;
import com.zenratro.school.R;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.MineLists.count;
import static com.zenratro.school.MineLists.newest;
import static com.zenratro.school.MineLists.open;
import static com.zenratro.school.MineLists.pages;
import static com.zenratro.school.MineLists.text;
import static org.junit.Assert.assertEquals;

/**
 * 我要进校：在 school_schRegist.html 预约参观的学校出现在列表里（新预约的在前），点一行打开学校页，取消预约后它离开列表。
 */
@RunWith(RobolectricTestRunner.class)
public class Into_SchoolActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 用户 1 在预约页预约参观学校 school */
	private static void book(JSONObject school) throws Exception {
		// The sid is sent as school_name as well as school_id.
		HtmlPage page = Pages.open("school_schRegist.html",
				"school_id=" + school.getString("sid") + "&user_id=1&school_name=" + school.getString("sid"));
		// The bridge exposes "myObj" to the page. The assertion below expects the only recorded
		// call to be activityBack().
		Pages.bridge(page, "myObj", "activityBack");
		((HtmlInput) page.getElementById("visit_name")).type("王妈妈");
		((HtmlInput) page.getElementById("visit_phone")).type("13800000001");
		page.getElementById("send").click();
		assertEquals("activityBack()", Pages.calls(page));
	}

	@Test
	public void bookedSchoolsPageOpenAndCancel() throws Exception {
		// 种子里预约的五所（新的在前），再在预约页预约一所：两页
		List<JSONObject> booked = new ArrayList<JSONObject>();
		// Each visit is matched to its school by comparing sid with school_id. A visit with no
		// matching school is skipped.
		for (JSONObject visit : newest("visits", "user_id", "1"))
			for (int i = 0; i < data("schools").length(); i++)
				if (data("schools").getJSONObject(i).getString("sid").equals(visit.getString("school_id")))
					booked.add(data("schools").getJSONObject(i));
		JSONObject school = data("schools").getJSONObject(0);
		book(school);
		// The booking just made is the newest, so it goes to index 0.
		booked.add(0, school);
		Into_SchoolActivity activity = open("1", R.id.lay_my_intoSchool, Into_SchoolActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.into_school);
		pages(list, booked, 5, 5, R.id.into_school_title, "s_name");
		// List position 2 opens booked.get(1), so list positions are one ahead of indexes in
		// booked, for example position 2 maps to index 1.
		list.performItemClick(null, 2, 0);
		Intent intent = next(activity, School_DetailsActivity.class);
		assertEquals(booked.get(1).getString("sid"), intent.getStringExtra("SchoolId"));
		assertEquals(booked.get(1).getString("s_name"), intent.getStringExtra("SchoolName"));
		// Adapter row 1 is booked.get(0), the booking just made, so cancelling it leaves
		// booked.get(1) at the top.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cancel_look_school).performClick();
		waitFor(() -> count(list) == booked.size() - 1);
		assertEquals(booked.get(1).getString("s_name"), text(list, 0, R.id.into_school_title));
		ListView again = (ListView) open("1", R.id.lay_my_intoSchool, Into_SchoolActivity.class).findViewById(R.id.into_school);
		// A freshly opened list shows a full first page of 5, which again starts with
		// booked.get(1). That shows the cancellation was stored by the backend.
		waitFor(() -> count(again) == 5);
		assertEquals(booked.get(1).getString("s_name"), text(again, 0, R.id.into_school_title));
	}
}
