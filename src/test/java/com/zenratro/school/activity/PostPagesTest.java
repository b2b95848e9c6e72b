/*
 * Loads the circle post page and its comment page in HtmlUnit through Pages, with the article or
 * comment id and user 2's fields in the query. It checks content and counts against seed data,
 * records bridge calls, and posts comments and replies that must appear on reopen. A logged-out
 * query checks that the form refuses to send and that the live comment table keeps its size. The
 * backend runs once for the class.
 */
package com.zenratro.school.activity;

import com.zenratro.school.Pages;

import org.htmlunit.html.HtmlButton;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 帖子页 quan_PostDetails.html 与评论页 quan_ComDetails.html（HtmlUnit，数据来自后端替身）。
 */
@RunWith(RobolectricTestRunner.class)
public class PostPagesTest {

	/**
	 * This is appended to each query so that both pages act as logged in as user 2.
	 */
	private static final String USER = "&user_id=2&user_name=李爸爸&user_img=http://img.school.example/img/user2.png";

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	private static String text(HtmlPage page, String id) {
		return page.getElementById(id).getTextContent();
	}

	/**
	 * Fills the shared text area and presses send, then waits up to five seconds so the background
	 * request finishes before the caller reopens or checks the page.
	 */
	private static void write(HtmlPage page, String text) throws Exception {
		((HtmlTextArea) page.getElementById("text")).setText(text);
		page.getElementById("send").click();
		page.getWebClient().waitForBackgroundJavaScript(5000);
	}

	@Test
	public void postPageShowsThePostCallsTheBridgeAndStoresAComment() throws Exception {
		HtmlPage page = Pages.open("quan_PostDetails.html", "article_id=1" + USER);
		assertEquals(data("articles").getJSONObject(0).getString("title"), text(page, "title"));
		assertEquals("国际学校家长圈", text(page, "circle"));
		assertEquals("3", text(page, "count"));
		assertTrue(text(page, "comments").contains("我家也是刚转过去"));
		// Here the bridge name is Android_Interface. The log lists calls in click order with their
		// arguments: circle 1, share with no arguments, then the first comment's button reporting
		// 1.
		Pages.bridge(page, "Android_Interface", "toCircleDetails", "ReadMore", "Open");
		page.getElementById("circle").click();
		page.getElementById("share").click();
		((HtmlButton) page.getByXPath("//div[@id='comments']//button").get(0)).click();
		assertEquals("toCircleDetails(1);Open();ReadMore(1)", Pages.calls(page));

		write(page, "谢谢分享");
		// 下次打开时评论在，评论数也算上它
		page = Pages.open("quan_PostDetails.html", "article_id=1" + USER);
		// The count rises from 3 to 4, showing that the page counts stored comments, including the
		// new one.
		assertEquals("4", text(page, "count"));
		assertTrue(text(page, "comments").contains("李爸爸：谢谢分享"));
	}

	@Test
	public void commentPageShowsRepliesAndStoresAReply() throws Exception {
		HtmlPage page = Pages.open("quan_ComDetails.html", "comment_id=4&article_id=2" + USER);
		assertEquals("谢谢分享，很有用。", text(page, "content"));
		// Comment 4 starts with no replies, so one send must raise the count to 1.
		assertEquals("0", text(page, "count"));
		write(page, "跟得上，有英语辅导课");
		page = Pages.open("quan_ComDetails.html", "comment_id=4&article_id=2" + USER);
		assertEquals("1", text(page, "count"));
		assertTrue(text(page, "replies").contains("李爸爸：跟得上，有英语辅导课"));
	}

	@Test
	public void loggedOutTheFormSaysSoAndSendsNothing() throws Exception {
		HtmlPage page = Pages.open("quan_PostDetails.html", "article_id=2&user_id=0&user_name=&user_img=");
		// The live table size is read just before writing, so the check compares against the state
		// at that moment rather than the seed data, which earlier tests may have grown.
		int comments = Backend.live("post_comments").length();
		write(page, "没登录的评论");
		assertEquals("您还没有登录", text(page, "msg"));
		assertEquals(comments, Backend.live("post_comments").length());
	}
}
