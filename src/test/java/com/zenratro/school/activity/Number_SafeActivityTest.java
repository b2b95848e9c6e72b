/*
 * Runs the change-password flow end to end, using helpers imported from LoginActivityTest, with
 * Robolectric's Conscrypt provider turned off for the class. It logs in, walks from settings to
 * the account-security screens, and sets a new password for the logged-in number. It then logs out
 * and shows that the old password is rejected and the new one accepted.
 */
package com.zenratro.school.activity;

import com.zenratro.school.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import backend.Backend;

import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.activity.LoginActivityTest.click;
import static com.zenratro.school.activity.LoginActivityTest.logIn;
import static com.zenratro.school.activity.LoginActivityTest.loggedIn;
import static com.zenratro.school.activity.LoginActivityTest.newPassword;
import static com.zenratro.school.activity.LoginActivityTest.open;
import static com.zenratro.school.activity.LoginActivityTest.pref;
import static com.zenratro.school.activity.LoginActivityTest.type;
import static com.zenratro.school.activity.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;

/**
 * 设置-->账号安全：给登录用户自己的号码发验证码，改密码；退出后旧密码不能登录，新密码可以。
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Number_SafeActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// This delegates to the login test's setup rather than calling Backend.start, so this
		// class starts from the state that method prepares.
		LoginActivityTest.startBackend();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	@Test
	public void loggedInUserChangesHisPassword() throws Exception {
		MainTabActivity main = loggedIn("13800000001", "123456");
		click(main, R.id.lay_my_set);
		SetActivity set = open(main, SetActivity.class);
		click(set, R.id.lay_account_safe);
		Number_SafeActivity number = open(set, Number_SafeActivity.class);
		click(number, R.id.lay_Update_pass);
		Account_SafeActivity safe = open(number, Account_SafeActivity.class);
		// newPassword receives the logged-in account's own number, the one the screen sends the
		// code to.
		newPassword(safe, "13800000001", "wang2468");
		// 退出登录，再登录
		click(main, R.id.head_pic);
		Self_MeassagActivity self = open(main, Self_MeassagActivity.class);
		click(self, R.id.login_out);
		MainTabActivity again = LoginActivityTest.mineTab(next(self, MainTabActivity.class));
		click(again, R.id.tv_login);
		LoginActivity login = open(again, LoginActivity.class);
		type(login, R.id.ed_phoneNum, "13800000001");
		type(login, R.id.ed_password, "123456");
		click(login, R.id.tv_login);
		// The old password must first fail with the wrong-password toast; then the new one is
		// tried on the same login screen.
		waitForToast("密码错误");
		logIn(login, "13800000001", "wang2468");
		// userId 1 in the preferences confirms that the new password logged into the same account.
		assertEquals("1", pref("userId"));
	}
}
