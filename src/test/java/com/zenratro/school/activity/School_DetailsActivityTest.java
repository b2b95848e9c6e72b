/*
 * Robolectric tests for the school detail screen, which is opened from the first row of the
 * find-schools list. open() builds MainTabActivity, switches to the search tab, waits for the rows
 * to arrive from the Backend, clicks one, and builds School_DetailsActivity from the intent that
 * next() returns. It then fetches the "myObj" interface that the screen registered on its WebView,
 * so tests can call the bridge methods directly and check the dialogs, toasts and intents that
 * follow. The last test runs the HTML page itself in HtmlUnit and records the bridge calls made by
 * each click. One Backend instance serves the whole class.
 */
package com.zenratro.school.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.Pages;
import com.zenratro.school.R;
import com.zenratro.school.http.NetUtils;
import com.zenratro.school.utils.PreferenceUtils;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.SchoolLists.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 学校页：WebView 载入 school_detailInfor.html，页面经 myObj 打电话、预约参观、看相关资讯、进学校圈子，分享；
 * 页面本身在 HtmlUnit 里对着后端替身跑。学校页从找学校列表的第一行打开。
 */
@RunWith(RobolectricTestRunner.class)
public class School_DetailsActivityTest {

	/**
	 * The three fields are filled by open(), so each test must call open() before it uses them; a
	 * second open() replaces all three.
	 */
	private School_DetailsActivity activity;
	private School_DetailsActivity.JavaScriptObject myObj;
	private JSONObject school;

	/**
	 * The Backend is started once for the class, so all tests share its data.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/**
	 * The user id "1" written here is the source of user_id=1 in the expected URLs, so it has to
	 * be written before open() for the page URL to carry it.
	 */
	private static void logIn() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceUtils.setPrefString(context, "userId", "1");
		PreferenceUtils.setPrefString(context, "userName", "王妈妈");
	}

	/** 找学校页点第一所学校 */
	private void open() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.btn_main_search).performClick();
		// The search tab's fragment is looked up by its pager tag, which is built from the
		// container id and the search button id.
		final ListView list = (ListView) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.container + ":" + R.id.btn_main_search).getView()
				.findViewById(R.id.school_ListView);
		// The rows load asynchronously, so clicking any earlier would find no row at position 1.
		waitFor(() -> !rows(list).isEmpty());
		// Position 1 is matched below against schools index 0, so the list's first position does
		// not hold a school row.
		list.performItemClick(null, 1, 0);
		activity = Robolectric.buildActivity(School_DetailsActivity.class, next(main, School_DetailsActivity.class))
				.setup().get();
		// The object registered under "myObj" is fetched so tests can invoke its methods without
		// running any JavaScript.
		myObj = (School_DetailsActivity.JavaScriptObject) shadowOf(web()).getJavascriptInterface("myObj");
		school = data("schools").getJSONObject(0);
	}

	/** 学校的圈子 */
	private static JSONObject circle(JSONObject school) throws Exception {
		// The circles are searched linearly for a matching circle_id, and an AssertionError is
		// thrown when none matches, so a failure names the missing id instead of hitting a null.
		JSONArray circles = data("circles");
		for (int i = 0; i < circles.length(); i++)
			if (circles.getJSONObject(i).getString("id").equals(school.getString("circle_id")))
				return circles.getJSONObject(i);
		throw new AssertionError("circle " + school.getString("circle_id"));
	}

	private WebView web() {
		return (WebView) activity.findViewById(R.id.school_webview);
	}

	@Test
	public void thePageIsGivenTheSchoolAndTheUserAndThePhoneIsCalled() throws Exception {
		logIn();
		open();
		assertEquals("file:///android_asset/communit/school_detailInfor.html?school_id=" + school.getString("sid")
				+ "&user_id=1", shadowOf(web()).getLastLoadedUrl());
		String phone = school.getString("phone");
		// This bridge call is made through Activitys_ListActivityTest.onBridge, unlike the direct
		// calls in the other tests.
		Activitys_ListActivityTest.onBridge(() -> myObj.fun1FromAndroid(phone));
		// The call is not placed straight away: a dialog shows "tel:<phone>" first, and only its
		// positive button starts ACTION_CALL.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("tel:" + school.getString("phone"), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the button click before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:" + school.getString("phone")), call.getData());
	}

	@Test
	public void visitSignUpNeedsTheUser() throws Exception {
		open();
		// This first call is made without a login, so it produces only the toast.
		myObj.fun2FromAndroid();
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
		logIn();
		// A fresh screen is built after logging in, so the second call runs against an activity
		// created with the user set.
		open();
		myObj.fun2FromAndroid();
		Intent intent = next(activity, School_Details_SignActivity.class);
		// Only the school name is Uri-encoded in the url extra; the sid and the user id go in as
		// they are.
		assertEquals("file:///android_asset/communit/school_schRegist.html?school_id=" + school.getString("sid")
				+ "&user_id=1&school_name=" + Uri.encode(school.getString("s_name")), intent.getStringExtra("url"));
	}

	@Test
	public void aLinkedNewsAndTheSchoolsCircleOpen() throws Exception {
		open();
		String url = "http://share.campus.example/school/sharehotdetails.html?inform_id=1";
		myObj.toHotNews(url);
		assertEquals(url, next(activity, School_HotNews_Activity.class).getStringExtra("Surl"));
		JSONObject circle = circle(school);
		// toShare forwards its three arguments as the extras circleId, circletitle and
		// circleIntroduce.
		myObj.toShare(circle.getString("id"), circle.getString("name"), circle.getString("introduce"));
		Intent intent = next(activity, Show_CircleActivity.class);
		assertEquals(circle.getString("id"), intent.getStringExtra("circleId"));
		assertEquals(circle.getString("name"), intent.getStringExtra("circletitle"));
		assertEquals(circle.getString("introduce"), intent.getStringExtra("circleIntroduce"));
	}

	@Test
	public void shareShowsTheSchoolsTextAndLink() throws Exception {
		open();
		activity.findViewById(R.id.school_share).performClick();
		final String link = NetUtils.ShareSchool + "?school_id=" + school.getString("sid");
		// The share dialog appears asynchronously, so the test waits until it exists and is
		// showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		TextView title = (TextView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getCustomTitleView();
		// The dialog's custom title must contain both the school's content and the share link; the
		// actual text is passed as the failure message.
		assertTrue(title.getText().toString(), title.getText().toString().contains(school.getString("content")));
		assertTrue(title.getText().toString(), title.getText().toString().contains(link));
	}

	@Test
	public void thePageShowsTheSchoolAndCallsTheBridge() throws Exception {
		// No activity is involved here, so the school is read directly from the seeded data.
		JSONObject school = data("schools").getJSONObject(0);
		JSONObject circle = circle(school);
		// Pages.open loads the asset page with this query into HtmlUnit, and the page fetches the
		// school from the Backend.
		HtmlPage page = Pages.open("school_detailInfor.html", "school_id=" + school.getString("sid") + "&user_id=1");
		assertEquals(school.getString("s_name"), page.getHtmlElementById("name").getTextContent());
		assertEquals(school.getString("address"), page.getHtmlElementById("address").getTextContent());
		// Only the listed method names are installed on "myObj"; Pages.calls reports each call as
		// name(args), with arguments joined by "," and calls joined by ";".
		Pages.bridge(page, "myObj", "fun1FromAndroid", "fun2FromAndroid", "toHotNews", "toShare");
		page.getHtmlElementById("call").click();
		page.getHtmlElementById("visit").click();
		// The first child of the news element's first child is the first news link.
		page.getHtmlElementById("news").getFirstElementChild().getFirstElementChild().click();
		page.getHtmlElementById("circle_link").click();
		// The expected string lists the calls in the order the elements were clicked.
		assertEquals("fun1FromAndroid(" + school.getString("phone") + ");fun2FromAndroid();"
				+ "toHotNews(http://share.campus.example/school/sharehotdetails.html?inform_id=1);"
				+ "toShare(" + circle.getString("id") + "," + circle.getString("name") + "," + circle.getString("introduce") + ")",
				Pages.calls(page));
	}
}
