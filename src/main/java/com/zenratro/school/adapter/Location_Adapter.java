/*
 * Adapter for a list of Location_Bean items grouped by the first character of sortLetters. getView
 * shows that letter as a header only on the first row of each group, and it finds that row through
 * getPositionForSection. The grouping is only right when the list is already sorted so that rows
 * with the same letter sit together. Every bean needs a non-empty sortLetters.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.bean.Location_Bean;

import java.util.List;

/**
 * 城市列表，按拼音首字母分组，每组第一行显示字母
 */
public class Location_Adapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private List<Location_Bean> list;

	public Location_Adapter(Context context, List<Location_Bean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * 列表数据变化时（如搜索过滤），刷新列表
	 */
	public void updateListView(List<Location_Bean> list) {
		// Keeps the given list itself and redraws, for example after a search filter.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.location_item, null);
			holder = new ViewHolder();
			holder.tv_letter = (TextView) converView.findViewById(R.id.catalog);
			holder.tv_title = (TextView) converView.findViewById(R.id.title);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		Location_Bean bean = list.get(position);
		// 该字母第一次出现的位置显示字母
		int section = getSectionForPosition(position);
		// The header shows only when this row is the first one with that letter. For the rows A,
		// B, B, the header appears at positions 0 and 1, and position 2 hides it.
		if (position == getPositionForSection(section)) {
			holder.tv_letter.setVisibility(View.VISIBLE);
			holder.tv_letter.setText(bean.getSortLetters());
		} else {
			holder.tv_letter.setVisibility(View.GONE);
		}
		holder.tv_title.setText(bean.getName());
		return converView;
	}

	/**
	 * 第 position 行首字母的 char 值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// The char widens to int. sortLetters must be non-null and non-empty here.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 首字母为 section 的第一行，没有则为 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top each time, so each getView call costs time that grows with the list
		// length.
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Cached in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_letter, tv_title;
	}
}
