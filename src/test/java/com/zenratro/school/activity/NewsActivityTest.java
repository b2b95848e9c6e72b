/*
 * Checks the news screen two ways. Robolectric opens NewsActivity from a hot-news row on the home
 * screen and inspects the URL loaded into its WebView and the Java bridge registered under the
 * name aaa. HtmlUnit, through Pages, loads the bundled hot_details.html and hot_ComDetails.html
 * pages directly with query strings, then submits comments and replies to the test backend. The
 * backend is started once for the whole class, so comments added by one test remain visible to
 * later ones in the same run.
 */
package com.zenratro.school.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.Pages;
import com.zenratro.school.R;
import com.zenratro.school.utils.PreferenceUtils;

import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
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
import static com.zenratro.school.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 资讯页：页面拿到资讯和用户；桥对象 aaa 打开评论详情、报名链接和分享面板；hot_details.html 和
 * hot_ComDetails.html 显示资讯、评论和回复，写下的评论、回复存进后端替身，未登录时不发送。
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	/** 带 & 的头像链接 */
	private static final String IMAGE = "http://img.school.example/img/user1.png?w=80&h=80";

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 和 LoginActivity 一样记下登录的用户 1 */
	private static void login() {
		// NewsActivity reads these preferences to fill the user fields of its page URL, as the
		// query assertions in the bridge test show, so no login screen is needed.
		Context context = RuntimeEnvironment.getApplication();
		PreferenceUtils.setPrefString(context, "userId", "1");
		PreferenceUtils.setPrefString(context, "userName", "王妈妈");
		PreferenceUtils.setPrefString(context, "image", IMAGE);
		PreferenceUtils.setPrefString(context, "phoneNum", "13800000001");
	}

	/** 从首页的热门资讯第 row 行打开资讯页 */
	private static NewsActivity open(int row) throws Exception {
		MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.today_hot_listview);
		// The home list is expected to show exactly three hot items; waiting for that count keeps
		// the click from landing before the adapter is filled.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.performItemClick(null, row, 0);
		return Robolectric.buildActivity(NewsActivity.class, next(home, NewsActivity.class)).setup().get();
	}

	private static String loaded(Activity activity, int id) {
		// Robolectric's shadow WebView records the last URL passed to it, so this reads what the
		// activity asked to load without rendering anything.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	private static List<HtmlElement> rows(HtmlPage page, String list) {
		// Only li elements under the given container id are returned, so a list with n entries
		// yields n rows.
		return page.getElementById(list).getElementsByTagName("li");
	}

	/** 分享面板上的文字 */
	private static String shareBoard() {
		// Idling the main looper runs posted work, so the share dialog is showing before it is
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		// The dialog is dismissed before its title text is returned, so each call leaves no dialog
		// open for the next check.
		return ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString();
	}

	@Test
	public void commentCarriesTheUsersNameAndPicture() throws Exception {
		login();
		NewsActivity activity = open(1);
		String url = loaded(activity, R.id.news_webview);
		// Row 1 is the second news item, whose id is 2; the trailing & shows that the user fields
		// follow in the query.
		assertTrue(url, url.startsWith("file:///android_asset/communit/hot_details.html?inform_id=2&"));
		// Everything after the ? is handed to Pages.open, so the HtmlUnit page sees the same
		// parameters the app built.
		String query = url.substring(url.indexOf('?') + 1);
		HtmlPage page = Pages.open("hot_details.html", query);
		assertEquals(data("news").getJSONObject(1).getString("title"), page.getElementById("title").getTextContent());
		((HtmlTextArea) page.getElementById("text")).setText("五点建议很实用");
		page.getElementById("submit").click();
		// The submit request runs in the background; waiting up to five seconds lets it reach the
		// backend before the page is reopened.
		page.getWebClient().waitForBackgroundJavaScript(5000);
		// 再次打开时，新评论带着这位用户的名字和头像
		List<HtmlElement> comments = rows(Pages.open("hot_details.html", query), "comments");
		HtmlElement last = comments.get(comments.size() - 1);
		assertTrue(last.getTextContent(), last.getTextContent().startsWith("王妈妈：五点建议很实用"));
		// IMAGE contains an &, so this check shows that the picture link survives the query string
		// and the stored comment intact.
		assertEquals(IMAGE, last.getElementsByTagName("img").get(0).getAttribute("src"));
	}

	@Test
	public void bridgeOpensTheCommentTheSignUpAndTheShareBoard() throws Exception {
		login();
		NewsActivity activity = open(0);
		JSONObject news = data("news").getJSONObject(0);
		NewsActivity.JavaScriptObject aaa = (NewsActivity.JavaScriptObject) shadowOf(
				(WebView) activity.findViewById(R.id.news_webview)).getJavascriptInterface("aaa");
		// Comment id 3 must reach the comment screen alongside the news id of row 0, which is 1,
		// and every user preference, as the following query assertions check.
		aaa.toMore("3");
		HotInformation_CommentActivity comment = Robolectric.buildActivity(HotInformation_CommentActivity.class,
				next(activity, HotInformation_CommentActivity.class)).setup().get();
		Uri thread = Uri.parse(loaded(comment, R.id.article_webview));
		assertEquals("/android_asset/communit/hot_ComDetails.html", thread.getPath());
		assertEquals("3", thread.getQueryParameter("comment_id"));
		assertEquals("1", thread.getQueryParameter("inform_id"));
		assertEquals("1", thread.getQueryParameter("user_id"));
		assertEquals("王妈妈", thread.getQueryParameter("user_name"));
		assertEquals(IMAGE, thread.getQueryParameter("user_img"));
		aaa.signNews(news.getString("sign_url"));
		Sign_NewsActivity sign = Robolectric.buildActivity(Sign_NewsActivity.class, next(activity, Sign_NewsActivity.class))
				.setup().get();
		assertEquals(news.getString("sign_url"), loaded(sign, R.id.sign_news_webview));
		String link = "http://share.campus.example/school/sharehotdetails.html?inform_id=1";
		// The expected board title joins the content and the link with no separator, then repeats
		// the link on its own line; the toolbar share button must produce the same text.
		aaa.ccc(news.getString("title"), news.getString("img"), news.getString("content"), link);
		assertEquals("分享到\n" + news.getString("content") + link + "\n" + link, shareBoard());
		activity.findViewById(R.id.news_share).performClick();
		assertEquals("分享到\n" + news.getString("content") + link + "\n" + link, shareBoard());
	}

	@Test
	public void hotDetailsPageShowsTheNewsAndItsComments() throws Exception {
		JSONObject news = data("news").getJSONObject(0);
		// The user is supplied only through the query; Uri.encode keeps the non-ASCII name and the
		// slashes of the picture link from breaking the query.
		String query = "inform_id=1&user_id=2&user_name=" + Uri.encode("李爸爸") + "&user_img="
				+ Uri.encode("http://img.school.example/img/user2.png");
		HtmlPage page = Pages.open("hot_details.html", query);
		assertEquals(news.getString("title"), page.getElementById("title").getTextContent());
		assertEquals(news.getString("content"), page.getElementById("content").getTextContent());
		assertEquals(2, rows(page, "comments").size());
		assertTrue(rows(page, "comments").get(0).getTextContent().contains("涨得有点多"));
		// After Pages.bridge registers aaa with these method names, Pages.calls returns the
		// invocations in click order joined by semicolons, as the expected string below shows.
		Pages.bridge(page, "aaa", "toMore", "signNews", "ccc");
		((DomElement) page.querySelector(".more")).click();
		page.getElementById("sign").click();
		page.getElementById("share").click();
		assertEquals("toMore(1);signNews(" + news.getString("sign_url") + ");ccc(" + news.getString("title") + ","
				+ news.getString("img") + "," + news.getString("content")
				+ ",http://share.campus.example/school/sharehotdetails.html?inform_id=1)", Pages.calls(page));
		((HtmlTextArea) page.getElementById("text")).setText("奖学金怎么申请？");
		page.getElementById("submit").click();
		page.getWebClient().waitForBackgroundJavaScript(5000);
		List<HtmlElement> comments = rows(Pages.open("hot_details.html", query), "comments");
		// News 1 starts with two comments, so the new comment must be the third and last row.
		assertEquals(3, comments.size());
		assertTrue(comments.get(2).getTextContent().startsWith("李爸爸：奖学金怎么申请？"));
	}

	@Test
	public void hotComDetailsPageRepliesOnlyWhenLoggedIn() throws Exception {
		String user = "&user_name=" + Uri.encode("王妈妈") + "&user_img=" + Uri.encode(IMAGE);
		// user_id=0 is the logged-out case: the page still shows the comment, but sending only
		// sets the message text.
		HtmlPage page = Pages.open("hot_ComDetails.html", "comment_id=4&inform_id=2&user_id=0" + user);
		assertTrue(page.getElementById("comment").getTextContent().startsWith("李爸爸：家校沟通这一点很重要。"));
		((HtmlTextArea) page.getElementById("text")).setText("同意");
		page.getElementById("submit").click();
		assertEquals("您还没有登录", page.getElementById("msg").getTextContent());
		page = Pages.open("hot_ComDetails.html", "comment_id=4&inform_id=2&user_id=1" + user);
		// Comment 4 has no replies yet, so one successful send must produce exactly one row.
		assertEquals(0, rows(page, "replies").size());
		((HtmlTextArea) page.getElementById("text")).setText("同意");
		page.getElementById("submit").click();
		page.getWebClient().waitForBackgroundJavaScript(5000);
		List<HtmlElement> replies = rows(Pages.open("hot_ComDetails.html", "comment_id=4&inform_id=2&user_id=1" + user), "replies");
		assertEquals(1, replies.size());
		assertTrue(replies.get(0).getTextContent().startsWith("王妈妈：同意"));
	}
}
