/*
 * Builds Card_DetailsActivity with post 1's extras before each test and checks the page URL it
 * loads and what its Android_Interface bridge does: open the circle, open a comment's page, and
 * show the share board. Bridge methods are invoked by reflection, and the share board's text is
 * read from the custom title of the latest dialog.
 */
package com.zenratro.school.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenratro.school.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 帖子详情：WebView 打开 quan_PostDetails.html，桥 Android_Interface 打开圈子、评论详情和分享。
 */
@RunWith(RobolectricTestRunner.class)
public class Card_DetailsActivityTest {

	/**
	 * Passed as userImg and expected verbatim, unencoded, at the end of the loaded URLs.
	 */
	private static final String IMG = "http://img.school.example/img/user1.png";

	private Card_DetailsActivity activity;

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 像热帖列表那样打开帖子 1 */
	@Before
	public void open() throws Exception {
		Robolectric.buildActivity(MainTabActivity.class).setup();
		// Title and content come from the first seed article, so the share checks can look for
		// that content.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Card_DetailsActivity.class)
				.putExtra("userId", "1").putExtra("userName", "王妈妈").putExtra("userImg", IMG)
				.putExtra("articleId", "1").putExtra("articleTitle", data("articles").getJSONObject(0).getString("title"))
				.putExtra("articleContent", data("articles").getJSONObject(0).getString("content"));
		activity = Robolectric.buildActivity(Card_DetailsActivity.class, intent).setup().get();
	}

	/** 页面调用桥对象的方法 */
	private void call(String method, Object... args) throws Exception {
		// All arguments are passed as String, so the named method must take exactly that many
		// String parameters, or getMethod throws NoSuchMethodException.
		Object bridge = shadowOf((WebView) activity.findViewById(R.id.card_webview)).getJavascriptInterface("Android_Interface");
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		bridge.getClass().getMethod(method, types).invoke(bridge, args);
	}

	private static String shareBoard() {
		// Idles the main looper first so a dialog posted by a bridge call is showing before its
		// title is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getCustomTitleView()).getText().toString();
	}

	@Test
	public void webViewIsGivenThePostPageWithThePostAndTheUser() {
		// The query follows the extras: article_id, user_id, user_name, user_img.
		assertEquals("file:///android_asset/communit/quan_PostDetails.html?article_id=1&user_id=1&user_name=王妈妈&user_img=" + IMG,
				shadowOf((WebView) activity.findViewById(R.id.card_webview)).getLastLoadedUrl());
	}

	@Test
	public void thePostsCircleOpensWithItsNameAndIntroduction() throws Exception {
		call("toCircleDetails", "1");
		Intent intent = next(activity, Show_CircleActivity.class);
		final Show_CircleActivity circle = Robolectric.buildActivity(Show_CircleActivity.class, intent).setup().get();
		final TextView name = (TextView) circle.findViewById(R.id.show_cirle_name);
		// The name comes from the backend, so the test waits for it before reading the
		// introduction.
		waitFor(() -> "国际学校家长圈".contentEquals(name.getText()));
		String introduce = data("circles").getJSONObject(0).getString("introduce");
		assertEquals(introduce, ((TextView) circle.findViewById(R.id.show_circle_introduce)).getText().toString());
		circle.findViewById(R.id.circle_share).performClick();
		// shareBoard() is called twice: once for the failure message and once for the check.
		assertTrue(shareBoard(), shareBoard().contains(introduce));
	}

	@Test
	public void readMoreOpensTheCommentPage() throws Exception {
		call("ReadMore", "1");
		Intent intent = next(activity, Article_CommentActivity.class);
		// The comment id given to ReadMore leads the query, followed by the post's and user's
		// values.
		String url = "file:///android_asset/communit/quan_ComDetails.html?comment_id=1&article_id=1&user_id=1&user_name=王妈妈&user_img=" + IMG;
		assertEquals(url, intent.getStringExtra("comUrl"));
		Article_CommentActivity comments = Robolectric.buildActivity(Article_CommentActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) comments.findViewById(R.id.article_webview)).getLastLoadedUrl());
	}

	@Test
	public void openAndTheShareButtonShowTheShareBoard() throws Exception {
		String content = data("articles").getJSONObject(0).getString("content");
		// Open takes no arguments, so reflection looks up a method with no parameters.
		call("Open");
		assertTrue(shareBoard(), shareBoard().contains(content) && shareBoard().contains("sharearticle.html?article_id=1"));
		// Dismissing first makes the latest dialog after the share button the new one.
		ShadowDialog.getLatestDialog().dismiss();
		activity.findViewById(R.id.card_share).performClick();
		assertTrue(shareBoard(), shareBoard().contains(content));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
