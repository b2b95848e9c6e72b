/*
 * Robolectric tests check the post controls an owner sees on the circle page, and that another
 * user sees none of them. All state lives in the Backend, started once for the class. Helpers
 * imported from OwnCircles reach rows and buttons, and ids gives a list's post ids joined by
 * commas, as the assertions compare. Each change waits for its toast before the next step. reload
 * replays pause and resume, then compares the list with what the Backend now returns.
 */
package com.zenratro.school.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Show_Circle_List_Adapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static com.zenratro.school.AppRun.settle;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.activity.OwnCircles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 圈主在圈子页的帖子行上置顶、取消置顶、加精、取消加精、删除；列表和精华页随后端替身；别人看不到这些按钮。
 */
@RunWith(RobolectricTestRunner.class)
public class Show_Circle_List_AdapterTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 点帖子 id 那一行的按钮，等 toast */
	private static void tap(ListView list, String id, int button, String toast) throws Exception {
		// Waiting for the toast is how each step knows the Backend has answered before the next
		// tap.
		inRow(list, id, button).performClick();
		waitForToast(toast);
	}

	/** 圈子页重新显示（各列表重新加载），等列表成为 ids */
	private static void reload(ActivityController<Show_CircleActivity> page, ListView list, String ids) throws Exception {
		// The adapter from before the reload is kept so the wait only passes once a new adapter is
		// in place; ids alone could match the old list when the order is unchanged, as with 3,6,9
		// below.
		Show_Circle_List_Adapter before = posts(list);
		page.pause().resume();
		waitFor(() -> posts(list) != before && ids(list).equals(ids));
		settle();
	}

	@Test
	public void ownerTopsMarksAndDeletes() throws Exception {
		logIn();
		ActivityController<Show_CircleActivity> page = ownCirclePage();
		final ListView all = (ListView) page.get().findViewById(R.id.all_Card_ListView);
		// 置顶的在前，其余新的在前，每页 5 条
		waitFor(() -> ids(all).equals("6,1,3,7,8"));
		settle();
		// Topping 3 and untopping 6 show only after a reload: 3 leads, and 6 falls back among the
		// rest, giving 3,1,6,7,8.
		tap(all, "3", R.id.item_top, "帖子已置顶");
		tap(all, "6", R.id.item_top, "帖子已取消置顶");
		reload(page, all, "3,1,6,7,8");
		tap(all, "3", R.id.item_add, "帖子加精成功");
		// A delete removes post 8 from the list at once, before any reload.
		tap(all, "8", R.id.item_delete, "帖子删除成功");
		assertEquals("3,1,6,7", ids(all));
		// After the reload, post 9 fills the fifth slot of the page.
		reload(page, all, "3,1,6,7,9");

		// 精华页：新加精的在里面，取消加精就移出
		click(page.get(), R.id.tv_add_card);
		final ListView essence = (ListView) page.get().findViewById(R.id.seesence_card_listview);
		// The essence page now includes 3, which was just marked.
		waitFor(() -> ids(essence).equals("1,3,6,9"));
		settle();
		// Unmarking 1 removes it from the essence list at once, and a reload keeps 3,6,9.
		tap(essence, "1", R.id.item_add, "取消加精成功");
		waitFor(() -> ids(essence).equals("3,6,9"));
		reload(page, essence, "3,6,9");

		// 删掉的帖子在作者（王妈妈）的我的名片「被删」里
		assertTrue(myCards(1).startsWith("校车路线太长怎么办,"));
	}

	@Test
	public void othersSeeNoControls() throws Exception {
		logIn();
		// 王妈妈从社区页的热门圈子打开李爸爸的圈子 2
		MainTabActivity main = communityTab();
		final GridView hot = (GridView) main.findViewById(R.id.hot_Circle_gridview);
		// Waiting for more than one cell makes sure position 1 exists before it is clicked.
		waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 1);
		hot.performItemClick(null, 1, 0);
		Show_CircleActivity page = open(main, Show_CircleActivity.class);
		final ListView all = (ListView) page.findViewById(R.id.all_Card_ListView);
		// Circle 2 holds posts 2 and 5, and the settings, delete and top controls are hidden for
		// this user.
		waitFor(() -> ids(all).equals("2,5"));
		assertEquals(View.GONE, page.findViewById(R.id.circle_set).getVisibility());
		for (String id : new String[] { "2", "5" }) {
			assertEquals(View.GONE, inRow(all, id, R.id.item_delete).getVisibility());
			assertEquals(View.GONE, inRow(all, id, R.id.item_top).getVisibility());
		}
		// 只有精华的标记"精"
		assertEquals("精", ((TextView) inRow(all, "2", R.id.item_add)).getText().toString());
		// The essence control on a post that is not essence is hidden, not left empty.
		assertEquals(View.GONE, inRow(all, "5", R.id.item_add).getVisibility());
	}
}
