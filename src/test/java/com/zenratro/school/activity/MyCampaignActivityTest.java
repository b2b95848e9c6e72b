/*
 * Checks the my-applications list activity, where signing up happens through act_join.html loaded
 * in HtmlUnit against a backend started once per class. The test builds the expected order itself:
 * user 1's seeded enrolments newest first, then each campaign with status "1", signed up and
 * pushed to the front. Shared MineLists helpers then check paging, the end-of-list toast, opening
 * a row and cancelling one. A second test edits the backend's live enrolment array directly, then
 * refreshes down to an empty list.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenratro.school.Pages;
import com.zenratro.school.R;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.MineLists.count;
import static com.zenratro.school.MineLists.loadMore;
import static com.zenratro.school.MineLists.newest;
import static com.zenratro.school.MineLists.open;
import static com.zenratro.school.MineLists.pages;
import static com.zenratro.school.MineLists.refresh;
import static com.zenratro.school.MineLists.rows;
import static com.zenratro.school.MineLists.text;
import static org.junit.Assert.assertEquals;

/**
 * 我的申请：在 act_join.html 报名的活动出现在列表里（新报名的在前），点一行打开活动详情页，进行中的可取消报名。
 */
@RunWith(RobolectricTestRunner.class)
public class MyCampaignActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 用户 1 在报名页报名活动 act */
	private static void signUp(JSONObject act) throws Exception {
		// The query gives the campaign id and user 1. The bridge call installs the myObj object so
		// the page's call to funfinish is recorded.
		HtmlPage page = Pages.open("act_join.html", "act_id=" + act.getString("id") + "&user_id=1");
		Pages.bridge(page, "myObj", "funfinish");
		((HtmlInput) page.getElementById("name")).type("王妈妈");
		((HtmlInput) page.getElementById("phone")).type("13800000001");
		page.getElementById("submit").click();
		// After submit, the recorded bridge calls must be exactly one funfinish() call.
		assertEquals("funfinish()", Pages.calls(page));
	}

	/**
	 * Does a linear search of the seeded campaigns by id and returns null when nothing matches.
	 */
	private static JSONObject campaign(String id) throws Exception {
		for (JSONObject act : rows(data("campaigns")))
			if (act.getString("id").equals(id))
				return act;
		return null;
	}

	@Test
	public void signedUpCampaignsOpenAndCancel() throws Exception {
		// 种子里已报名的（新的在前），再报名进行中的两个：两页
		List<JSONObject> signed = new ArrayList<JSONObject>();
		for (JSONObject enroll : newest("enrolls", "user_id", "1"))
			signed.add(campaign(enroll.getString("act_id")));
		for (JSONObject act : rows(data("campaigns")))
			if (act.getString("status").equals("1")) {
				signUp(act);
				// Each new sign-up is newer than everything before it, so it goes to the front of
				// the expected list.
				signed.add(0, act);
			}
		MyCampaignActivity activity = open("1", R.id.lay_my_promotion, MyCampaignActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.campaign_listview);
		// Expects pages of 3 and 3 rows, comparing the cam_title view against each campaign's
		// title key.
		pages(list, signed, 3, 3, R.id.cam_title, "title");
		// 没有第三页
		loadMore(list);
		waitFor(() -> "已加载所有活动".equals(ShadowToast.getTextOfLatestToast()));
		// Position 1 is the first data row after the header, which is signed.get(0).
		list.performItemClick(null, 1, 0);
		Intent intent = next(activity, Campaign_DetailsActivity.class);
		assertEquals("file:///android_asset/communit/act_detail.html?act_id=" + signed.get(0).getString("id") + "&user_id=1",
				intent.getStringExtra("url"));
		// 取消第一个进行中的
		int row = 0;
		// Moves to the first in-progress campaign. The loop stops because at least one status "1"
		// campaign was signed up above.
		while (!signed.get(row).getString("status").equals("1"))
			row++;
		String title = signed.get(row).getString("title");
		// row + 1 skips the header to reach that campaign's cancel button.
		list.getAdapter().getView(row + 1, null, list).findViewById(R.id.cancel_signUp).performClick();
		waitFor(() -> count(list) == signed.size() - 1);
		assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
		// 再打开，它已不在第一页里
		ListView again = (ListView) open("1", R.id.lay_my_promotion, MyCampaignActivity.class).findViewById(R.id.campaign_listview);
		// The reopened list shows a first page of 3 rows, and none of them may carry the cancelled
		// title.
		waitFor(() -> count(again) == 3);
		for (int i = 0; i < count(again); i++)
			assertEquals(false, text(again, i, R.id.cam_title).equals(title));
	}

	@Test
	public void aRefreshThatFindsNoCampaignsLeavesNoRows() throws Exception {
		// 用户 2 报名了一个活动，打开后它被取消
		JSONArray enrolls = Backend.live("enrolls");
		// Writing into the backend's live array enrols user 2 in campaign 1 without going through
		// the page.
		enrolls.put(new JSONObject().put("id", "90").put("user_id", "2").put("act_id", "1").put("add_time", "2016-01-01 09:00"));
		MyCampaignActivity activity = open("2", R.id.lay_my_promotion, MyCampaignActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.campaign_listview);
		waitFor(() -> count(list) == 1);
		// Removing the last element undoes that insert, so the refresh finds no campaigns and the
		// empty-message view must turn visible.
		enrolls.remove(enrolls.length() - 1);
		refresh(list);
		waitFor(() -> count(list) == 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.campaign_msg).getVisibility());
	}
}
