/*
 * Checks the campaign flow two ways: in Robolectric, by reading the URLs the activities load into
 * their WebViews and calling each page's myObj bridge directly, and in HtmlUnit, by running
 * act.html, act_detail.html and act_join.html against the backend with a recording myObj. The
 * backend runs for the whole class, so data written by one test is seen by tests run after it.
 */
package com.zenratro.school.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.zenratro.school.Pages;
import com.zenratro.school.R;
import com.zenratro.school.utils.PreferenceUtils;

import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 招生活动：首页的招生活动打开列表页 act.html，桥对象 myObj 打开活动详情 act_detail.html（电话、报名）和
 * 报名页 act_join.html；报名存进后端替身，之后列表显示已报名，报名页关闭。
 */
@RunWith(RobolectricTestRunner.class)
public class Activitys_ListActivityTest {

	/**
	 * Asset base URL that each loaded page URL is expected to start with.
	 */
	private static final String PAGES = "file:///android_asset/communit/";

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	private static WebView web(Activity activity, int id) {
		return (WebView) activity.findViewById(id);
	}

	private static String loaded(Activity activity, int id) {
		return shadowOf(web(activity, id)).getLastLoadedUrl();
	}

	/** 像 WebView 那样在桥的线程上调页面的 call，再让主线程处理它交来的 */
	static void onBridge(Runnable call) throws Exception {
		// A one-element array lets the lambda hand back anything the call threw; join() waits for
		// it, the error fails the test as an AssertionError, and only then is the main looper
		// idled.
		Throwable[] thrown = new Throwable[1];
		Thread bridge = new Thread(() -> {
			try {
				call.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		bridge.start();
		bridge.join();
		if (thrown[0] != null)
			throw new AssertionError(thrown[0]);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listOpensTheDetailAndTheSignUpWhichClosesWhenSent() throws Exception {
		// userId 1 in preferences is why every page URL below carries user_id=1.
		Context context = RuntimeEnvironment.getApplication();
		PreferenceUtils.setPrefString(context, "userId", "1");
		MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		home.findViewById(R.id.Remd_campaign).performClick();
		Activitys_ListActivity list = Robolectric.buildActivity(Activitys_ListActivity.class,
				next(home, Activitys_ListActivity.class)).setup().get();
		assertEquals(PAGES + "act.html?user_id=1", loaded(list, R.id.acs_webview));
		Activitys_ListActivity.JavaScriptObject listObj = (Activitys_ListActivity.JavaScriptObject) shadowOf(
				web(list, R.id.acs_webview)).getJavascriptInterface("myObj");
		// funDetails is called straight on the test thread; the started intent is checked right
		// after.
		listObj.funDetails("1");
		Campaign_DetailsActivity detail = Robolectric.buildActivity(Campaign_DetailsActivity.class,
				next(list, Campaign_DetailsActivity.class)).setup().get();
		assertEquals(PAGES + "act_detail.html?act_id=1&user_id=1", loaded(detail, R.id.cam_webview));
		Campaign_DetailsActivity.JavaScriptObject detailObj = (Campaign_DetailsActivity.JavaScriptObject) shadowOf(
				web(detail, R.id.cam_webview)).getJavascriptInterface("myObj");
		// funcall goes through onBridge because the dialog appears only after the main looper runs
		// the work it posted; its message is "tel:" plus the number.
		onBridge(() -> detailObj.funcall("021-50001234"));
		assertEquals("tel:021-50001234", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// From the detail page the sign-up URL is only passed as the SignUp extra, so the test
		// reads the extra instead of building the screen.
		detailObj.funSignUp("1");
		assertEquals(PAGES + "act_join.html?act_id=1&user_id=1",
				next(detail, Act_Sign_UpActivity.class).getStringExtra("SignUp"));
		// The list's own sign-up for campaign 2 is opened fully to check the loaded URL and that
		// funfinish finishes the screen.
		listObj.funSignUp("2");
		Act_Sign_UpActivity join = Robolectric.buildActivity(Act_Sign_UpActivity.class,
				next(list, Act_Sign_UpActivity.class)).setup().get();
		assertEquals(PAGES + "act_join.html?act_id=2&user_id=1", loaded(join, R.id.act_sign_webview));
		((Act_Sign_UpActivity.JavaScriptObject) shadowOf(web(join, R.id.act_sign_webview)).getJavascriptInterface("myObj"))
				.funfinish();
		assertTrue(join.isFinishing());
	}

	@Test
	public void actPageListsTheCampaigns() throws Exception {
		// Rows must match the seed campaigns one to one and in order, each row text starting with
		// its title.
		JSONArray campaigns = data("campaigns");
		HtmlPage page = Pages.open("act.html", "user_id=1");
		List<HtmlElement> rows = page.getElementById("list").getElementsByTagName("li");
		assertEquals(campaigns.length(), rows.size());
		for (int i = 0; i < rows.size(); i++)
			assertTrue(rows.get(i).getTextContent().startsWith(campaigns.getJSONObject(i).getString("title")));
		// 已结束的活动没有报名按钮
		assertEquals(2, page.querySelectorAll(".join").size());
		// With the recording bridge in place, the second details link must report id 2 and the
		// first join button id 1.
		Pages.bridge(page, "myObj", "funDetails", "funSignUp");
		((DomElement) page.querySelectorAll(".details").get(1)).click();
		((DomElement) page.querySelectorAll(".join").get(0)).click();
		assertEquals("funDetails(2);funSignUp(1)", Pages.calls(page));
	}

	@Test
	public void actDetailPageShowsTheCampaign() throws Exception {
		JSONObject campaign = data("campaigns").getJSONObject(0);
		// act_id=1 maps to the first seed campaign.
		HtmlPage page = Pages.open("act_detail.html", "act_id=1&user_id=2");
		assertEquals(campaign.getString("title"), page.getElementById("title").getTextContent());
		assertEquals(campaign.getString("address"), page.getElementById("address").getTextContent());
		// The call link passes the campaign's tel and the join link its id, in that order.
		Pages.bridge(page, "myObj", "funcall", "funSignUp");
		page.getElementById("call").click();
		page.getElementById("join").click();
		assertEquals("funcall(" + campaign.getString("tel") + ");funSignUp(1)", Pages.calls(page));
	}

	@Test
	public void actJoinPageStoresTheEnrolmentOnlyWhenLoggedIn() throws Exception {
		// With user_id=0 submitting shows the login message and makes no bridge call.
		HtmlPage page = Pages.open("act_join.html", "act_id=2&user_id=0");
		assertEquals(data("campaigns").getJSONObject(1).getString("title"), page.getElementById("title").getTextContent());
		Pages.bridge(page, "myObj", "funfinish");
		((HtmlInput) page.getElementById("name")).type("李爸爸");
		((HtmlInput) page.getElementById("phone")).type("13800000002");
		page.getElementById("submit").click();
		assertEquals("您还没有登录", page.getElementById("msg").getTextContent());
		assertEquals("", Pages.calls(page));
		// With user_id=2 the same form calls funfinish and the enrolment is written to the
		// backend.
		page = Pages.open("act_join.html", "act_id=2&user_id=2");
		Pages.bridge(page, "myObj", "funfinish");
		((HtmlInput) page.getElementById("name")).type("李爸爸");
		((HtmlInput) page.getElementById("phone")).type("13800000002");
		page.getElementById("submit").click();
		assertEquals("funfinish()", Pages.calls(page));
		// 报名存下：列表里这个活动成了已报名
		List<HtmlElement> rows = Pages.open("act.html", "user_id=2").getElementById("list").getElementsByTagName("li");
		assertTrue(rows.get(1).getTextContent(), rows.get(1).getTextContent().endsWith("已报名"));
		assertTrue(rows.get(0).getTextContent().endsWith("报名"));
	}
}
