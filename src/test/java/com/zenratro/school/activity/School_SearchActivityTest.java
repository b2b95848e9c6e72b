/*
 * Tests for the school search screen. open() reaches it through the search button on the main
 * tab's find-schools fragment. type() only sets the text, and the list refills asynchronously.
 * Tests wait until rows(list) equals a slice of schools(filter), the seeded schools whose names
 * contain the word, in seeded order. Pages hold five rows, and loadMore fetches the next page.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenratro.school.R;
import com.zenratro.school.view.XListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

import static com.zenratro.school.AppRun.data;
import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.SchoolLists.loadMore;
import static com.zenratro.school.SchoolLists.rows;
import static com.zenratro.school.SchoolLists.schools;
import static org.junit.Assert.assertEquals;

/**
 * 搜学校：按名字中的词搜、分页加载，没有结果时的提示，行打开学校页；从找学校的搜索按钮进入。
 */
@RunWith(RobolectricTestRunner.class)
public class School_SearchActivityTest {

	/**
	 * Both fields are set by open().
	 */
	private School_SearchActivity activity;
	private XListView list;

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 找学校页点搜索，打开它启动的搜索页 */
	private void open() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.btn_main_search).performClick();
		main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + R.id.btn_main_search)
				.getView().findViewById(R.id.search_school).performClick();
		activity = Robolectric.buildActivity(School_SearchActivity.class, next(main, School_SearchActivity.class)).setup().get();
		list = (XListView) activity.findViewById(R.id.lv_search_school_listview);
	}

	/**
	 * Setting the text alone starts a search, with no button press, so the screen reacts to text
	 * changes.
	 */
	private void type(String word) {
		((EditText) activity.findViewById(R.id.et_search_school_content)).setText(word);
	}

	@Test
	public void aWordListsTheSchoolsNamedWithItPageByPage() throws Exception {
		open();
		type("学校");
		final List<String> named = schools(s -> s.optString("s_name").contains("学校"));
		// The first page holds five rows, so named must hold at least ten matches for the next
		// wait to pass.
		waitFor(() -> rows(list).equals(named.subList(0, 5)));
		loadMore(list);
		waitFor(() -> rows(list).equals(named.subList(0, 10)));
		// 换一个词：从第 1 页重来，加载更多接第 2 页
		type("国际");
		final List<String> international = schools(s -> s.optString("s_name").contains("国际"));
		// The new word replaces the old rows instead of adding to them.
		waitFor(() -> rows(list).equals(international.subList(0, 5)));
		loadMore(list);
		waitFor(() -> rows(list).equals(international.subList(0, 10)));
	}

	@Test
	public void aFailedLoadMoreIsLoadedByTheNextOne() throws Exception {
		open();
		type("学校");
		final List<String> named = schools(s -> s.optString("s_name").contains("学校"));
		waitFor(() -> rows(list).equals(named.subList(0, 5)));
		// Stopping the Backend makes the load-more request fail, and the failure is seen only as
		// the "dx" log message.
		Backend.stop();
		try {
			loadMore(list);
			waitFor(() -> ShadowLog.getLogsForTag("dx").stream().anyMatch(l -> l.msg.equals("搜学校失败")));
		} finally {
			// The restart sits in finally, so the Backend is back even when the wait fails.
			Backend.start();
		}
		// The retry yields rows 6 to 10, so a failed load does not advance the page count.
		loadMore(list);
		waitFor(() -> rows(list).equals(named.subList(0, 10)));
	}

	@Test
	public void aWordNoSchoolHasShowsTheMessage() throws Exception {
		open();
		final View message = activity.findViewById(R.id.search_school_msg);
		type("双语");
		// At least one school matches the first word, so the rows show and the message is hidden.
		waitFor(() -> !rows(list).isEmpty() && message.getVisibility() == View.GONE);
		type("音乐");
		// The second word matches nothing, so the message replaces the list.
		waitFor(() -> message.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
	}

	@Test
	public void rowOpensThatSchool() throws Exception {
		open();
		type("幼儿园");
		final List<String> named = schools(s -> s.optString("s_name").contains("幼儿园"));
		// Every match fits on the first page, so the rows equal the whole filtered list.
		waitFor(() -> rows(list).equals(named));
		list.performItemClick(null, 2, 0); // 第 0 行是下拉头
		Intent intent = next(activity, School_DetailsActivity.class);
		JSONObject school = data("schools").getJSONObject(13); // 蓝天双语幼儿园
		// This confirms that position 2 is the second match, because position 0 is the header.
		assertEquals(named.get(1), school.getString("s_name"));
		// The intent carries the school's sid, name and content as SchoolId, SchoolName and
		// SchoolContent.
		assertEquals(school.getString("sid"), intent.getStringExtra("SchoolId"));
		assertEquals(school.getString("s_name"), intent.getStringExtra("SchoolName"));
		assertEquals(school.getString("content"), intent.getStringExtra("SchoolContent"));
	}
}
