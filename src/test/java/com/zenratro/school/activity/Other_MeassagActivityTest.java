/*
 * Opens the other-info screen from the profile page using the OwnCircles helpers. It switches
 * nationality through the selection screen, edits the email, saves, and reopens the screen to see
 * both values persist. The test backend runs once for the class.
 */
package com.zenratro.school.activity;

import android.widget.RadioButton;

import com.zenratro.school.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.activity.OwnCircles.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 其他信息（个人信息页）：邮箱和国籍从后端替身来，国籍在选择页选，保存后再打开仍是新的。
 */
@RunWith(RobolectricTestRunner.class)
public class Other_MeassagActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 「我的」→ 头像（个人信息）→ 其他信息，等它加载 */
	private static Other_MeassagActivity otherInfo(Self_MeassagActivity self, String email) throws Exception {
		click(self, R.id.layout_other);
		Other_MeassagActivity other = open(self, Other_MeassagActivity.class);
		// Waiting for the email field to show the expected value marks the end of loading and also
		// proves which value the backend returned.
		waitFor(() -> text(other, R.id.in_email).equals(email));
		return other;
	}

	@Test
	public void emailAndNationalityAreSavedAndShownAgain() throws Exception {
		logIn();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.btn_main_mine)).performClick();
		click(main, R.id.head_pic);
		Self_MeassagActivity self = open(main, Self_MeassagActivity.class);
		Other_MeassagActivity other = otherInfo(self, "wangmama@example.com");
		assertEquals("中国籍", text(other, R.id.in_nationality));
		click(other, R.id.in_nationality);
		Select_Outher_MsgActivity select = open(other, Select_Outher_MsgActivity.class);
		click(select, R.id.foreign);
		// Robolectric does not route results between activities built separately, so the selection
		// screen's result code and intent are handed back to the caller by hand, paired with the
		// intent the caller started.
		shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent,
				shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("外国籍", text(other, R.id.in_nationality));
		type(other, R.id.in_email, "wang@school.example");
		click(other, R.id.Preservation);
		waitForToast("保存成功");
		// The screen finishes after saving; opening it again from the same profile page must
		// reload both values from the backend.
		waitFor(other::isFinishing);
		other = otherInfo(self, "wang@school.example");
		assertEquals("外国籍", text(other, R.id.in_nationality));
	}
}
