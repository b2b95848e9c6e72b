/*
 * Reads school names out of a school XListView and out of seed data, and triggers load-more the
 * way a user tap would.
 */
package com.zenratro.school;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenratro.school.bean.Search_School_List_Bean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试辅助：学校列表（XListView）里的学校名、点底部加载更多，种子数据中合条件的学校名。
 */
public class SchoolLists {

	/** 列表里的学校名（不含下拉头和底部） */
	public static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Unwrapping the header adapter leaves only the data items, so getItem(i) is the i-th
		// school; with no adapter the result is empty.
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			names.add(((Search_School_List_Bean) adapter.getItem(i)).getS_title());
		return names;
	}

	/** 点列表底部的加载更多，再过界面的 2 秒延时 */
	public static void loadMore(ListView list) {
		// The cast requires a header-wrapped adapter, whose last position is the footer.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** 种子数据中合条件的学校名，按数据的次序 */
	public static List<String> schools(Predicate<JSONObject> keep) throws Exception {
		JSONArray schools = AppRun.data("schools");
		List<String> names = new ArrayList<String>();
		// Each kept seed row contributes its s_name, so the result can be compared with rows() in
		// order.
		for (int i = 0; i < schools.length(); i++)
			if (keep.test(schools.getJSONObject(i)))
				names.add(schools.getJSONObject(i).getString("s_name"));
		return names;
	}
}
