/*
 * One long scenario, run as the owner, goes from the community tab through My Circles to circle
 * 1's page, then into its update screen. There it checks the member preview and member grid,
 * uploads an icon from the gallery, cancels a second pick, edits the introduction and finally
 * disbands the circle. Helpers such as phone, logIn, communityTab, click, open, start, gallery,
 * type, text, waitForToast and loaded come from OwnCircles by static import. The backend keeps
 * state through the whole method, so each step sees the edits made before it. A second test hands
 * a file that is not a picture straight to onActivityResult.
 */
package com.zenratro.school.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zenratro.school.R;
import com.zenratro.school.bean.FollowUserBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;

import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.activity.OwnCircles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * 管理自己的圈子（圈子页的设置，只有圈主看得到）：成员预览和成员列表，从图库换图标，改简介，解散。
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Circle_UpdateActivityTest {

	/**
	 * One backend serves both tests, so the second test sees whatever state the first left.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	@Test
	public void ownerManagesAndDisbandsTheCircle() throws Exception {
		phone();
		logIn();
		// 社区页 → 我的圈子 → 自己建的圈子 1 的圈子页
		MainTabActivity main = communityTab();
		click(main, R.id.in_Mycircle);
		MyCircleActivity mine = open(main, MyCircleActivity.class);
		final ListView created = (ListView) mine.findViewById(R.id.myCircle_listView);
		waitFor(() -> created.getAdapter() != null && created.getAdapter().getCount() == 1);
		created.performItemClick(null, 0, 0);
		// start returns the controller rather than the activity. That lets the circle page be
		// paused and resumed later to make it reload.
		ActivityController<Show_CircleActivity> page = start(mine, Show_CircleActivity.class);
		final View set = page.get().findViewById(R.id.circle_set);
		// The settings button only becomes visible after the page has loaded, so clicking it
		// earlier would do nothing.
		waitFor(() -> set.getVisibility() == View.VISIBLE);
		click(page.get(), R.id.circle_set);
		Circle_UpdateActivity update = open(page.get(), Circle_UpdateActivity.class);

		// 成员预览：两位成员的头像依次在第一、第二格
		final View show1 = update.findViewById(R.id.circle_persion_img_show1);
		// There are two members, so the first two preview slots become visible and the third stays
		// gone.
		waitFor(() -> show1.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, update.findViewById(R.id.circle_persion_img_show2).getVisibility());
		assertEquals(View.GONE, update.findViewById(R.id.circle_persion_img_show3).getVisibility());
		loaded("http://img.school.example/img/user1.png");
		loaded("http://img.school.example/img/user2.png");
		assertEquals("圈子成员(2)", text(update, R.id.followNum));
		click(update, R.id.lay_circlePersion);
		Circle_PersionActivity members = open(update, Circle_PersionActivity.class);
		final GridView grid = (GridView) members.findViewById(R.id.Circle_persion_gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertEquals("李爸爸", ((FollowUserBean) grid.getAdapter().getItem(1)).getUserName());
		members.finish();

		// 新图标从图库上传，回到圈子页就显示
		click(update, R.id.lay_circleImg);
		// gallery(update, true) returns a picked image. gallery(update, false) below acts like
		// pressing back.
		gallery(update, true);
		waitForToast("头像修改成功！");
		// 再开图库却按了返回：不再上传
		click(update, R.id.lay_circleImg);
		Dialog sheet = ShadowDialog.getLatestDialog();
		gallery(update, false);
		// The latest dialog is still the action sheet, which shows that cancelling opened no
		// further dialog.
		assertSame(sheet, ShadowDialog.getLatestDialog());
		click(update, R.id.circle_details_back);
		// Pausing and resuming the circle page makes it reload, so it shows the uploaded icon.
		// loaded then waits for the backend's first upload URL.
		page.pause().resume();
		// 后端替身送回的第一张上传图
		loaded("http://img.school.example/up/1.png");

		// 改简介（https），回来就显示
		click(page.get(), R.id.circle_set);
		update = open(page.get(), Circle_UpdateActivity.class);
		click(update, R.id.lay_circleIntroduce);
		Update_IntroduceActivity introduce = open(update, Update_IntroduceActivity.class);
		// Opening the introduction editor finishes the update screen. That is why the update
		// screen is reopened later from the editor instead of being reused.
		assertTrue(update.isFinishing());
		type(introduce, R.id.editText_feedback_opinion, "国际学校家长的交流圈，欢迎加入。");
		click(introduce, R.id.tv_send);
		waitForToast("圈子信息修改成功！");
		// The editor starts a new update screen after a successful save, and that screen shows the
		// saved text.
		update = open(introduce, Circle_UpdateActivity.class);
		assertEquals("国际学校家长的交流圈，欢迎加入。", text(update, R.id.tv_introduce));
		page.pause().resume();
		waitFor(() -> text(page.get(), R.id.show_circle_introduce).equals("国际学校家长的交流圈，欢迎加入。"));

		// 解散：我的圈子里不再有它
		click(update, R.id.btn_dissolution);
		waitForToast("圈子解散成功");
		mine = open(update, MyCircleActivity.class);
		// With its only created circle disbanded, My Circles shows its "none" view. The followed
		// list still has 2 entries.
		final View none = mine.findViewById(R.id.no_new_circle);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		final ListView followed = (ListView) mine.findViewById(R.id.myFollow_Circle_listView);
		waitFor(() -> followed.getAdapter() != null && followed.getAdapter().getCount() == 2);
		// 返回已解散圈子的圈子页：显示替身的消息
		page.pause().resume();
		waitForToast("圈子不存在");
	}

	@Test
	public void aPickedFileThatIsNoPictureIsNotSent() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
		// The file has a .jpg name but holds UTF-8 text, not image data.
		Files.write(file.toPath(), "不是图片".getBytes("UTF-8"));
		Robolectric.buildActivity(MainTabActivity.class).setup();
		// 像手机上一样：解不出的文件得到 null
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Circle_UpdateActivity update = Robolectric.buildActivity(Circle_UpdateActivity.class,
				new Intent().putExtra("CirleId", "1")).setup().get();
		// 图库页交回这个文件
		update.onActivityResult(Circle_UpdateActivity.SELECT_PIC_BY_PICK_PHOTO, Circle_UpdateActivity.SELECT_PIC_BY_PICK_PHOTO,
				new Intent().putExtra("ImgUrl", file.getPath()));
		assertEquals("选择图片文件不正确", ShadowToast.getTextOfLatestToast());
	}
}
