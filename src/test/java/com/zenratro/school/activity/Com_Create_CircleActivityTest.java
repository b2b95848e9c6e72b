/*
 * Each test logs in as the phone user and starts creating a circle from the community tab by
 * choosing a category in the grid. The first test adds a gallery icon, a name and an introduction,
 * then checks that My Circles lists the new circle with the uploaded icon. The second leaves the
 * name empty and checks that the form is refused and the backend's circle list is unchanged.
 */
package com.zenratro.school.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.bean.Min_MyCircle_Bean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.activity.OwnCircles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 建圈：社区页的建圈 → 选分类 → 从图库选图标、填名称和简介 → 我的圈子列出新圈子，图标是上传的图。
 */
@RunWith(RobolectricTestRunner.class)
public class Com_Create_CircleActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/**
	 * Both tests need a logged-in user, because creating a circle goes through the community tab
	 * as that user.
	 */
	@Before
	public void loggedIn() throws Exception {
		phone();
		logIn();
	}

	/** 社区页点建圈，选第 position 个分类 */
	private Com_Create_CircleActivity createIn(int position) throws Exception {
		MainTabActivity main = communityTab();
		click(main, R.id.establish_circle);
		Community_Select_CircleActivity select = open(main, Community_Select_CircleActivity.class);
		final GridView groups = (GridView) select.findViewById(R.id.circle_type_girdview);
		// The grid is complete when it has one cell per entry in the "groups" data, so any
		// position up to that count is valid.
		waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == data("groups").length());
		groups.performItemClick(null, position, 0);
		return open(select, Com_Create_CircleActivity.class);
	}

	@Test
	public void newCircleWithIconIsListedInMyCircles() throws Exception {
		Com_Create_CircleActivity create = createIn(1);
		click(create, R.id.create_circle_img);
		gallery(create, true);
		type(create, R.id.in_circle_title, "杨浦幼升小");
		type(create, R.id.in_circle_introduction, "杨浦区幼升小的家长交流。");
		click(create, R.id.tv_send_circle);
		waitForToast("圈子创建成功");
		MyCircleActivity mine = open(create, MyCircleActivity.class);
		final ListView created = (ListView) mine.findViewById(R.id.myCircle_listView);
		// Two created circles means the user's existing circle plus the new one, which is appended
		// at index 1.
		waitFor(() -> created.getAdapter() != null && created.getAdapter().getCount() == 2);
		Min_MyCircle_Bean circle = (Min_MyCircle_Bean) created.getAdapter().getItem(1);
		assertEquals("杨浦幼升小", circle.getCircleName());
		assertEquals("杨浦区幼升小的家长交流。", circle.getCrrcleIntroduction());
		// 图标是上传的那张，由后端替身送回
		assertTrue(circle.getCircleImg(), circle.getCircleImg().startsWith("http://img.school.example/up/"));
		View row = created.getAdapter().getView(1, null, created);
		// Building the row starts its icon load, and loaded waits for the uploaded picture.
		loaded(circle.getCircleImg());
		// 新圈子在第二个分类（幼升小）里，圈主已关注
		assertEquals("1", ((TextView) row.findViewById(R.id.follow_Num))
				.getText().toString().replace("关注：", ""));
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		Com_Create_CircleActivity create = createIn(0);
		type(create, R.id.in_circle_introduction, "没有名字的圈子");
		click(create, R.id.tv_send_circle);
		assertEquals("请创建圈子名称！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The backend still holds exactly as many circles as the initial data, so no create
		// request went through.
		assertEquals(data("circles").length(), Backend.read().getJSONArray("circles").length());
	}
}
