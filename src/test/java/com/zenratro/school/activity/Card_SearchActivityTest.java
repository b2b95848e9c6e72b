/*
 * Searches within the user's own circle, reached through the OwnCircles helpers, and checks
 * matching post ids, row clicks and the no-result message as the text changes.
 */
package com.zenratro.school.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenratro.school.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.activity.OwnCircles.*;
import static org.junit.Assert.assertEquals;

/**
 * 圈内搜帖：标题或内容含这段文字的本圈帖子，点行打开帖子；没有结果显示 search_card_msg。
 */
@RunWith(RobolectricTestRunner.class)
public class Card_SearchActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	@Test
	public void searchFindsThePostsOfTheCircle() throws Exception {
		logIn();
		Show_CircleActivity page = ownCirclePage().get();
		click(page, R.id.circle_search);
		Card_SearchActivity search = open(page, Card_SearchActivity.class);
		final EditText text = (EditText) search.findViewById(R.id.et_search_content);
		final ListView list = (ListView) search.findViewById(R.id.lv_search_listview);
		final View none = search.findViewById(R.id.search_card_msg);
		// Setting the text starts the search; posts 1, 7 and 12 match it.
		text.setText("国际学校");
		waitFor(() -> ids(list).equals("1,7,12"));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, none.getVisibility());
		// Position 1 is the second result, post 7, passed on as articleId.
		list.performItemClick(null, 1, 0);
		assertEquals("7", next(search, Card_DetailsActivity.class).getStringExtra("articleId"));

		// 删掉第一个字，仍有文字，列表仍显示
		text.getText().delete(0, 1);
		waitFor(() -> none.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.getVisibility());

		// A word no post contains empties the list and shows search_card_msg.
		text.setText("足球");
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals("", ids(list));
	}
}
