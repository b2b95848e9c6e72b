/*
 * Tests for the visit booking screen. The first test builds School_DetailsActivity directly from
 * its three extras, calls fun2FromAndroid, and builds School_Details_SignActivity from the intent
 * that results. It then checks that the WebView loaded the "url" extra and that the bridge's
 * activityBack finishes the screen. The second test runs school_schRegist.html in HtmlUnit, once
 * with user_id=0 and once with user_id=1, and compares the Backend's live "visits" list before and
 * after each send.
 */
package com.zenratro.school.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.zenratro.school.Pages;
import com.zenratro.school.R;
import com.zenratro.school.utils.PreferenceUtils;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.json.JSONArray;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 预约参观：学校页的 fun2FromAndroid 打开它，载入 school_schRegist.html，页面存下预约后经 myObj.activityBack() 关掉它；
 * 页面本身在 HtmlUnit 里对着后端替身跑。
 */
@RunWith(RobolectricTestRunner.class)
public class School_Details_SignActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	@Test
	public void theSignUpPageIsLoadedAndItsBridgeClosesIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Without a stored user id, fun2FromAndroid only shows a toast and starts nothing, so the
		// id is set first.
		PreferenceUtils.setPrefString(context, "userId", "1");
		// Index 1 selects the second seeded school, and both tests use it.
		JSONObject school = data("schools").getJSONObject(1);
		School_DetailsActivity details = Robolectric.buildActivity(School_DetailsActivity.class,
				new Intent().putExtra("SchoolId", school.getString("sid"))
						.putExtra("SchoolName", school.getString("s_name"))
						.putExtra("SchoolContent", school.getString("content"))).setup().get();
		WebView detailsWeb = (WebView) details.findViewById(R.id.school_webview);
		((School_DetailsActivity.JavaScriptObject) shadowOf(detailsWeb).getJavascriptInterface("myObj")).fun2FromAndroid();
		Intent intent = next(details, School_Details_SignActivity.class);
		School_Details_SignActivity activity = Robolectric.buildActivity(School_Details_SignActivity.class, intent)
				.setup().get();
		WebView web = (WebView) activity.findViewById(R.id.sign_school_webview);
		// The sign screen loads exactly the url extra it received, with no change.
		assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		((School_Details_SignActivity.JavaScriptObject) shadowOf(web).getJavascriptInterface("myObj")).activityBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aVisitBookedOnThePageIsStoredForTheUser() throws Exception {
		JSONObject school = data("schools").getJSONObject(1);
		String query = "school_id=" + school.getString("sid") + "&school_name=" + school.getString("s_name");
		// The visits list may already hold entries, so new visits are checked relative to this
		// count.
		int before = Backend.live("visits").length();
		// 没有登录：说明，不发送
		HtmlPage page = Pages.open("school_schRegist.html", query + "&user_id=0");
		Pages.bridge(page, "myObj", "activityBack");
		page.getHtmlElementById("send").click();
		// With user_id=0, clicking send makes no bridge call, shows a message and stores nothing.
		assertEquals("", Pages.calls(page));
		assertEquals("您还没有登录", page.getHtmlElementById("msg").getTextContent());
		assertEquals(before, Backend.live("visits").length());
		// 登录了
		page = Pages.open("school_schRegist.html", query + "&user_id=1");
		assertEquals(school.getString("s_name"), page.getHtmlElementById("name").getTextContent());
		Pages.bridge(page, "myObj", "activityBack");
		((HtmlInput) page.getHtmlElementById("visit_name")).type("王妈妈");
		((HtmlInput) page.getHtmlElementById("visit_phone")).type("13800000001");
		page.getHtmlElementById("send").click();
		// A successful send makes exactly one bridge call, activityBack, which closes the native
		// screen.
		assertEquals("activityBack()", Pages.calls(page));
		JSONArray visits = Backend.live("visits");
		assertEquals(before + 1, visits.length());
		// The new visit is appended, so it sits at the old length.
		JSONObject visit = visits.getJSONObject(before);
		assertEquals("1", visit.getString("user_id"));
		assertEquals(school.getString("sid"), visit.getString("school_id"));
		assertEquals("王妈妈", visit.getString("name"));
		assertEquals("13800000001", visit.getString("phone"));
		// add_time holds only a date in the form yyyy-MM-dd, with no time part.
		assertTrue(visit.getString("add_time").matches("\\d{4}-\\d{2}-\\d{2}"));
	}
}
