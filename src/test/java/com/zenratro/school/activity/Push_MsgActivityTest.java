/*
 * Builds a push message body and hands it straight to the notification click handler that the
 * application registered with the push agent, then reads which activity the application started. A
 * non-empty custom link leads to the push screen. That screen loads the link in its WebView, and
 * its back control starts the home screen and finishes. An empty link leads straight to home. No
 * backend is started.
 */
package com.zenratro.school.activity;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.zenratro.school.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 推送页：送到 DSApplication 交给推送替身的处理器的推送，带 custom 链接时打开 Push_MsgActivity，
 * 没有时打开首页；推送页的返回打开首页。
 */
@RunWith(RobolectricTestRunner.class)
public class Push_MsgActivityTest {

	private static final String LINK = "http://www.portal.example/push/1.html";

	/** 把推送送到应用登记的处理器，返回它启动的界面 */
	private static Intent deliver(String custom) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// custom holds the link whose presence or absence decides the target screen; the other
		// fields only make the body a complete message.
		JSONObject body = new JSONObject().put("title", "开放日报名开始").put("ticker", "开放日报名开始")
				.put("text", "启明国际学校春季开放日").put("after_open", "go_custom").put("custom", custom);
		PushAgent.getInstance(app).getNotificationClickHandler()
				.dealWithCustomAction(app, new UMessage(new JSONObject().put("body", body)));
		// The handler is called with the application context, so the started intent is read from
		// the application's shadow rather than from an activity.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void pushWithALinkOpensThePushPageWhoseBackOpensTheHome() throws Exception {
		Intent intent = deliver(LINK);
		assertEquals(Push_MsgActivity.class.getName(), intent.getComponent().getClassName());
		// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so the
		// test demands that it is set.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Push_MsgActivity push = Robolectric.buildActivity(Push_MsgActivity.class, intent).setup().get();
		assertEquals(LINK, shadowOf((WebView) push.findViewById(R.id.push_webview)).getLastLoadedUrl());
		push.findViewById(R.id.push_back).performClick();
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(push).getNextStartedActivity().getComponent().getClassName());
		assertTrue(push.isFinishing());
	}

	@Test
	public void pushWithoutALinkOpensTheHome() throws Exception {
		assertEquals(MainTabActivity.class.getName(), deliver("").getComponent().getClassName());
	}
}
