package com.zenratro.school.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.MineLists;
import com.zenratro.school.R;
import com.zenratro.school.activity.MainTabActivity;
import com.zenratro.school.activity.MyMeassageActivity;
import com.zenratro.school.activity.Self_MeassagActivity;
import com.zenratro.school.activity.SetActivity;
import com.zenratro.school.utils.PreferenceUtils;

import org.junit.AfterClass;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的：新消息和新版本的红点，未登录时各项要求登录而设置仍可打开。
 */
@RunWith(RobolectricTestRunner.class)
public class MainMineFragmentTest {

	/**
	 * Replaced by every openMine call, so views looked up before a second openMine belong to the
	 * old activity; that is why the first test fetches the dot again as "again".
	 */
	private MainTabActivity activity;

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 和 LoginActivity 一样写下用户 1 的登录信息 */
	public static void logIn() throws Exception {
		MineLists.logIn("1");
	}

	/** 登录后打开应用，在“我的”点头像，打开个人信息页 */
	public static Self_MeassagActivity openProfile() throws Exception {
		logIn();
		// setup() runs the activity through create, start and resume, so the tab buttons exist
		// before they are clicked.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.btn_main_mine).performClick();
		main.findViewById(R.id.head_pic).performClick();
		// The Intent that the head-picture click started is passed to buildActivity, so the
		// profile page gets the same extras it would get in the app.
		return Robolectric.buildActivity(Self_MeassagActivity.class, next(main, Self_MeassagActivity.class)).setup().get();
	}

	/** 打开应用，点“我的”（替身的答复要等主线程空闲时才处理） */
	private void openMine() {
		activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		activity.findViewById(R.id.btn_main_mine).performClick();
	}

	@Test
	public void newMessageDotShowsUntilMyMessagesIsOpened() throws Exception {
		logIn();
		openMine();
		final View dot = activity.findViewById(R.id.iv_new_meassage);
		// 用户 1 有一条未读系统消息
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.lay_my_message).performClick();
		// The dot is hidden by the click itself, before MyMeassageActivity is even built.
		assertEquals(View.GONE, dot.getVisibility());
		MyMeassageActivity messages = Robolectric.buildActivity(MyMeassageActivity.class,
				next(activity, MyMeassageActivity.class)).setup().get();
		// 评论消息的答复到了（列表有了 adapter），评论和系统消息都已标为已读
		final ListView comments = (ListView) messages.findViewById(R.id.card_commentListView);
		waitFor(() -> comments.getAdapter() != null);
		// 再进“我的”：消息已读，红点不再出现
		openMine();
		final View again = activity.findViewById(R.id.iv_new_meassage);
		// 答复处理前先显示红点，答复为 0 时隐去
		again.setVisibility(View.VISIBLE);
		// Because the dot was just forced to VISIBLE, reaching GONE shows that the reply with a
		// zero count was handled, not just that the layout starts hidden.
		waitFor(() -> again.getVisibility() == View.GONE);
	}

	@Test
	public void newVersionDotAndTheSettingsVersionRowOfferTheDownload() throws Exception {
		logIn();
		openMine();
		// This dot is in the Mine tab; the settings page has its own dot, iv_new_vison, checked
		// below.
		final View dot = activity.findViewById(R.id.show_new_vision);
		// 替身的版本号 2 高于应用的 1
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.lay_my_set).performClick();
		SetActivity set = Robolectric.buildActivity(SetActivity.class, next(activity, SetActivity.class)).setup().get();
		assertEquals(View.VISIBLE, set.findViewById(R.id.iv_new_vison).getVisibility());
		set.findViewById(R.id.lay_now_version).performClick();
		Intent download = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(data("app_version").getJSONObject(0).getString("url"), download.getDataString());
	}

	@Test
	public void loggedInWithoutAPictureShowsTheName() throws Exception {
		logIn();
		// 没存头像
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "image", "0");
		openMine();
		TextView name = (TextView) activity.findViewById(R.id.tv_login);
		// Without a picture, the label shows the userName that logIn stored. The label is not
		// clickable, while the head picture still is.
		assertEquals(PreferenceUtils.getPrefString(activity, "userName", ""), name.getText().toString());
		assertFalse(name.isClickable());
		assertTrue(activity.findViewById(R.id.head_pic).isClickable());
	}

	@Test
	public void loggedOutEachRowAsksToLogInAndSettingsStillOpens() throws Exception {
		// userId "0" is how this test represents being logged out; it is written directly rather
		// than through logIn.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", "0");
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "image", "0");
		openMine();
		// Each of these six rows must stop at the log-in dialog.
		for (int row : new int[] { R.id.lay_my_message, R.id.lay_my_card, R.id.lay_my_circle, R.id.lay_my_promotion,
				R.id.lay_my_intoSchool, R.id.lay_my_collection }) {
			activity.findViewById(row).performClick();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// getLatestDialog is the dialog that this row's click just showed; its title must read
			// 请登录.
			assertEquals("请登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText());
			ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_cancel).performClick();
			// Neither the row click nor the cancel button may start an activity.
			assertEquals(null, shadowOf(activity).getNextStartedActivity());
		}
		activity.findViewById(R.id.lay_my_set).performClick();
		// Settings is the one row that works without log-in; next is given SetActivity to find the
		// activity this click started.
		next(activity, SetActivity.class);
	}
}
