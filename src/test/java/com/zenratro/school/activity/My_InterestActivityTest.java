/*
 * Drives the interest-tag screen through Robolectric against a backend that is started before each
 * test and stopped after it. open() walks from the profile page to the tag grid and waits until
 * the grid holds as many tags as the seed data lists. chosen() reads the grid back as a string of
 * bits. The tests toggle tags and check two things: that saved choices come back when the screen
 * is reopened, and that saving with nothing chosen is refused.
 */
package com.zenratro.school.activity;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.zenratro.school.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.fragment.MainMineFragmentTest.openProfile;
import static org.junit.Assert.assertEquals;

/**
 * 兴趣标签：标出用户已选的，点击切换，保存后再打开是保存的选择。
 */
@RunWith(RobolectricTestRunner.class)
public class My_InterestActivityTest {

	private My_InterestActivity interest;
	private GridView grid;

	/** 每个测试从种子数据起 */
	@Before
	public void startBackend() throws Exception {
		// Starting per test means the first test's saved tags cannot change the seed selection the
		// second test relies on.
		Backend.start();
	}

	@After
	public void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 从个人信息页点“我的兴趣”，等标签列出 */
	private void open() throws Exception {
		Self_MeassagActivity self = openProfile();
		self.findViewById(R.id.layout_my_Interest).performClick();
		// The activity is built from the intent that next returns for the profile page, not from a
		// bare intent.
		interest = Robolectric.buildActivity(My_InterestActivity.class, next(self, My_InterestActivity.class)).setup().get();
		grid = (GridView) interest.findViewById(R.id.type_gridView);
		final int tags = data("interests").length();
		// Comparing against the seed list length makes the wait end only once every tag is loaded,
		// not as soon as the adapter is non-null.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == tags);
	}

	/** 各标签是否选中（白字） */
	private String chosen() {
		StringBuilder s = new StringBuilder();
		// One character per tag, in grid order: 1 when the tag name is drawn in white, which
		// counts as selected, otherwise 0. For example, selections on the second and fifth of six
		// tags give 010010.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView tag = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.interest_name);
			s.append(tag.getCurrentTextColor() == Color.WHITE ? "1" : "0");
		}
		return s.toString();
	}

	@Test
	public void toggledTagsAreSavedAndShownNextTime() throws Exception {
		open();
		assertEquals(data("interests").getJSONObject(1).getString("name"),
				((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.interest_name)).getText());
		// 用户 1 选了标签 2 和 5
		assertEquals("010010", chosen());
		// Position 0 was unselected and position 1 was selected, so these two clicks turn 010010
		// into 100010.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 0);
		assertEquals("100010", chosen());
		interest.findViewById(R.id.interest_add).performClick();
		waitFor(interest::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Reopening builds a new activity that reloads from the backend, so the same string can
		// only appear if the save reached it.
		open();
		assertEquals("100010", chosen());
	}

	@Test
	public void savingWithNoneChosenIsRefused() throws Exception {
		open();
		// Positions 1 and 4 are exactly the seed selections, so clearing both leaves nothing
		// chosen before the save tap.
		grid.performItemClick(null, 1, 0);
		grid.performItemClick(null, 4, 0);
		interest.findViewById(R.id.interest_add).performClick();
		assertEquals("您还没有选择任何标签", ShadowToast.getTextOfLatestToast());
	}
}
