/*
 * Tests for the profile screen opened by tapping the avatar on the Mine tab: changing the picture
 * from the gallery, renaming, and logging out. Most steps reuse LoginActivityTest helpers:
 * loggedIn builds a logged-in main screen, start and open build the activity the last one
 * launched, and pref reads a stored preference. Results that Robolectric does not deliver on its
 * own, such as the gallery's pick, are handed back with receiveResult, and changed values are
 * checked on both the profile screen and the Mine tab.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenratro.school.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.activity.LoginActivityTest.click;
import static com.zenratro.school.activity.LoginActivityTest.logIn;
import static com.zenratro.school.activity.LoginActivityTest.loggedIn;
import static com.zenratro.school.activity.LoginActivityTest.mineTab;
import static com.zenratro.school.activity.LoginActivityTest.open;
import static com.zenratro.school.activity.LoginActivityTest.pref;
import static com.zenratro.school.activity.LoginActivityTest.showsPicture;
import static com.zenratro.school.activity.LoginActivityTest.start;
import static com.zenratro.school.activity.LoginActivityTest.text;
import static com.zenratro.school.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 个人信息（「我的」点头像）：从图库换头像、改名字、退出登录。
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Self_MeassagActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// The Backend is started through LoginActivityTest, so these tests get whatever setup that
		// method performs.
		LoginActivityTest.startBackend();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 「我的」点头像 */
	private ActivityController<Self_MeassagActivity> profile(MainTabActivity main) throws Exception {
		// A controller is returned instead of the activity, so tests can pause and resume the
		// profile screen.
		click(main, R.id.head_pic);
		return start(main, Self_MeassagActivity.class);
	}

	/** view 之下文字为 text 的控件 */
	private View withText(View view, String text) {
		// contentEquals compares the CharSequence directly, so a styled text still matches.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		// The instanceof test in the loop condition makes leaf views skip the loop and return
		// null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void pictureFromTheGalleryIsUploadedAndShownOnTheMineTab() throws Exception {
		// 图库里有一张图
		OwnCircles.phone();
		MainTabActivity main = loggedIn("13800000001", "123456");
		ActivityController<Self_MeassagActivity> self = profile(main);
		click(self.get(), R.id.layout_user_circleImg);
		// The "图库" option opens the gallery picker.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图库").performClick();
		Intent started = next(self.get(), Show_ImageActivity.class);
		Show_ImageActivity gallery = Robolectric.buildActivity(Show_ImageActivity.class, started).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.myGrid);
		// Picking the first picture finishes the gallery with a result.
		grid.performItemClick(null, 0, 0);
		assertTrue(gallery.isFinishing());
		// The gallery's result code and intent are delivered to the profile by hand, since
		// Robolectric does not return results on its own.
		shadowOf(self.get()).receiveResult(started, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		// The upload is asynchronous, so the test waits for the success toast.
		waitFor(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The uploaded picture's URL is stored under "image", and the same URL must be shown on
		// the profile and, after going back, on the Mine tab.
		String url = pref("image");
		assertTrue(url, url.startsWith("http://img.school.example/up/"));
		showsPicture(self.get(), R.id.user_circle, url);
		click(self.get(), R.id.self_back);
		LoginActivityTest.tabResumes();
		showsPicture(main, R.id.head_pic, url);
	}

	@Test
	public void newNameIsSavedAndShown() throws Exception {
		MainTabActivity main = loggedIn("13800000001", "123456");
		ActivityController<Self_MeassagActivity> self = profile(main);
		assertEquals("王妈妈", text(self.get(), R.id.user_Name));
		click(self.get(), R.id.layout_user_Name);
		Update_UserNameActivity update = open(self.get(), Update_UserNameActivity.class);
		assertEquals("王妈妈", text(update, R.id.editText_feedback_opinion));
		type(update, R.id.editText_feedback_opinion, "王小妈");
		click(update, R.id.tv_send);
		// The new name is saved asynchronously, so the test waits for the preference.
		waitFor(() -> "王小妈".equals(pref("userName")));
		update.finish();
		// Pausing and resuming makes the profile read the stored name again.
		self.pause().resume();
		assertEquals("王小妈", text(self.get(), R.id.user_Name));
		click(self.get(), R.id.self_back);
		LoginActivityTest.tabResumes();
		assertEquals("王小妈", text(main, R.id.tv_login));
		// 后端替身也改了：退出后再登录仍是新名字
		self = profile(main);
		click(self.get(), R.id.login_out);
		// Logging out starts MainTabActivity, and mineTab builds it with the Mine tab selected.
		MainTabActivity again = mineTab(next(self.get(), MainTabActivity.class));
		click(again, R.id.tv_login);
		// Logging in again fetches the name from the Backend, so the old name would show if only
		// the preference had changed.
		logIn(open(again, LoginActivity.class), "13800000001", "123456");
		LoginActivityTest.tabResumes();
		assertEquals("王小妈", text(again, R.id.tv_login));
	}

	@Test
	public void logOutClearsTheUser() throws Exception {
		MainTabActivity main = loggedIn("13800000001", "123456");
		ActivityController<Self_MeassagActivity> self = profile(main);
		click(self.get(), R.id.login_out);
		// Logging out stores "0" as the user id; it does not remove the key.
		assertEquals("0", pref("userId"));
		MainTabActivity again = mineTab(next(self.get(), MainTabActivity.class));
		assertEquals("立即登录", text(again, R.id.tv_login));
		// The avatar can't be clicked once logged out, so the profile can't be reached.
		assertFalse(again.findViewById(R.id.head_pic).isClickable());
		// 「我的消息」要求登录：对话框转到登录界面，号码已填，密码空着
		click(again, R.id.lay_my_message);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_confirm).performClick();
		LoginActivity login = open(again, LoginActivity.class);
		// The login screen is given the last phone number, but not the password.
		assertEquals("13800000001", text(login, R.id.ed_phoneNum));
		assertEquals("", text(login, R.id.ed_password));
	}
}
