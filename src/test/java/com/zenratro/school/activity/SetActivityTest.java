/*
 * Tests for the settings screen and the About and Feedback screens it opens. The Backend is
 * started before each test and stopped after it, so every test begins from the seeded data.
 * openSettings logs in through MainMineFragmentTest.logIn, opens the Mine tab on a new main
 * screen, clicks Settings, and builds SetActivity. Some tests open settings twice so the second
 * screen shows what the first one saved. Push state is read by reflection from PushAgent, and
 * stored feedback is read from the Backend's static data.
 */
package com.zenratro.school.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenratro.school.R;
import com.zenratro.school.http.NetUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.fragment.MainMineFragmentTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设置：推送开关、清除缓存、分享、账号安全，以及从设置打开的关于我们和意见反馈。
 */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	/**
	 * The application context is shared by the preference reads and PushAgent.getInstance.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** 每个测试从种子数据起 */
	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	@After
	public void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 登录后打开应用，在“我的”点“设置” */
	private SetActivity openSettings() throws Exception {
		logIn();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.btn_main_mine).performClick();
		main.findViewById(R.id.lay_my_set).performClick();
		return Robolectric.buildActivity(SetActivity.class, next(main, SetActivity.class)).setup().get();
	}

	private boolean pushOn() {
		// The push agent's private "mEnabled" field is read by reflection to see whether push is
		// really on.
		return ReflectionHelpers.getField(PushAgent.getInstance(context), "mEnabled");
	}

	@Test
	public void pushSwitchTurnsPushOffAndOnAndIsKept() throws Exception {
		ToggleButton toggle = (ToggleButton) openSettings().findViewById(R.id.Tog_btn);
		// Push is on when settings open for the first time.
		assertTrue(toggle.isChecked());
		toggle.performClick();
		assertFalse(pushOn());
		// A new settings screen shows the switch off, so the change was saved and not only kept in
		// the view.
		toggle = (ToggleButton) openSettings().findViewById(R.id.Tog_btn);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertTrue(pushOn());
		// Turning push back on also stores true under "MsgSwitch".
		assertTrue(PreferenceUtils.getPrefBoolean(context, "MsgSwitch", false));
	}

	@Test
	public void clearingTheCacheEmptiesTheImageCache() throws Exception {
		// Settings are opened once before the cache file is written, and again after it, so the
		// second screen shows the new size.
		openSettings();
		File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "cached"))) {
			// This writes 1048576 bytes, which shows as about 1 megabyte; only the leading "1." is
			// checked, which allows for other cached files and rounding.
			out.write(new byte[1024 * 1024]);
		}
		SetActivity set = openSettings();
		TextView size = (TextView) set.findViewById(R.id.cache_Num);
		assertTrue(size.getText().toString(), size.getText().toString().startsWith("1."));
		set.findViewById(R.id.lay_clear_cache).performClick();
		// Clearing the cache sets the label to "0.00M" right away and leaves the directory empty.
		assertEquals("0.00M", size.getText().toString());
		assertEquals(0, dir.listFiles().length);
	}

	@Test
	public void shareOpensTheBoardWithTheAppsTextAndLink() throws Exception {
		SetActivity set = openSettings();
		set.findViewById(R.id.lay_share_friend).performClick();
		// Idling the looper lets the share board's dialog appear before it is read.
		shadowOf(set.getMainLooper()).idle();
		String board = ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView()).getText().toString();
		assertTrue(board, board.contains(set.getString(R.string.shareContent)));
		// The link is NetUtils.APP_DOWNLOAD followed directly by NetUtils.APP_NAME.
		assertTrue(board, board.contains(NetUtils.APP_DOWNLOAD + NetUtils.APP_NAME));
	}

	@Test
	public void accountSafetyOpensItsScreen() throws Exception {
		SetActivity set = openSettings();
		set.findViewById(R.id.lay_account_safe).performClick();
		// The returned intent is unused; the call itself is the check that Number_SafeActivity was
		// started.
		next(set, Number_SafeActivity.class);
	}

	@Test
	public void aboutShowsTheStandInsTextsAndPicture() throws Exception {
		SetActivity set = openSettings();
		set.findViewById(R.id.lay_about_us).performClick();
		Mine_AboutActivity about = Robolectric.buildActivity(Mine_AboutActivity.class,
				next(set, Mine_AboutActivity.class)).setup().get();
		// The expected texts come from the first seeded about_us record.
		JSONObject us = data("about_us").getJSONObject(0);
		final TextView title = (TextView) about.findViewById(R.id.us_title);
		// The about texts load asynchronously, so the test waits for the title before checking the
		// rest.
		waitFor(() -> title.getText().toString().equals(us.getString("title")));
		assertEquals(us.getString("email"), ((TextView) about.findViewById(R.id.us_email)).getText().toString());
		assertEquals(us.getString("phone"), ((TextView) about.findViewById(R.id.us_phone)).getText().toString());
		assertEquals(us.getString("weibo"), ((TextView) about.findViewById(R.id.us_weibo)).getText().toString());
		// 替身的图片取代布局里的 logo
		final ImageView logo = (ImageView) about.findViewById(R.id.us_img);
		// The picture counts as loaded once the drawable no longer comes from R.drawable.logo.
		waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.logo);
	}

	@Test
	public void sentFeedbackIsStoredAndTheBoxEmptied() throws Exception {
		SetActivity set = openSettings();
		set.findViewById(R.id.lay_feedback).performClick();
		Mine_FeedbackActivity feedback = Robolectric.buildActivity(Mine_FeedbackActivity.class,
				next(set, Mine_FeedbackActivity.class)).setup().get();
		TextView box = (TextView) feedback.findViewById(R.id.editText_feedback_opinion);
		box.setText("希望多些国际学校的开放日信息");
		feedback.findViewById(R.id.tv_send).performClick();
		waitFor(() -> "发送成功，感谢您的支持！".equals(ShadowToast.getTextOfLatestToast()));
		// The Backend's private static "data" is read by reflection; index 0 holds the new
		// feedback because each test starts from the seeded data.
		JSONArray stored = ((JSONObject) ReflectionHelpers.getStaticField(Backend.class, "data")).getJSONArray("feedbacks");
		assertEquals("希望多些国际学校的开放日信息", stored.getJSONObject(0).getString("content"));
		// The user id "1" comes from the login in openSettings.
		assertEquals("1", stored.getJSONObject(0).getString("user_id"));
		// 发送后框里是提示而不是已发的内容
		assertEquals("", box.getText().toString());
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		SetActivity set = openSettings();
		set.findViewById(R.id.lay_feedback).performClick();
		Mine_FeedbackActivity feedback = Robolectric.buildActivity(Mine_FeedbackActivity.class,
				next(set, Mine_FeedbackActivity.class)).setup().get();
		// Sending with an empty box is refused with a toast.
		feedback.findViewById(R.id.tv_send).performClick();
		assertEquals("您还没填写任何信息", ShadowToast.getTextOfLatestToast());
	}
}
