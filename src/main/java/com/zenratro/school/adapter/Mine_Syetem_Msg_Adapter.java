/*
 * Feeds a list view with system messages, one row per Syetem_MeassageBean showing its time and
 * content. Rows are inflated once and their two text views are cached in a ViewHolder kept as the
 * view's tag, so each later getView call only rewrites the two texts for its position.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.bean.Syetem_MeassageBean;

import java.util.List;

public class Mine_Syetem_Msg_Adapter extends BaseAdapter {
	private Context context;
	private List<Syetem_MeassageBean> mSystemBeanList;

	public Mine_Syetem_Msg_Adapter(List<Syetem_MeassageBean> mSystemBeanList,
			Context context) {
		super();
		this.mSystemBeanList = mSystemBeanList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (mSystemBeanList != null && mSystemBeanList.size() > 0 ? mSystemBeanList
				.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (mSystemBeanList != null && mSystemBeanList.size() > 0 ? mSystemBeanList
				.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the item id, and a null or empty list yields 0.
		return (mSystemBeanList != null && mSystemBeanList.size() > 0 ? position
				: 0);
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.mine_my_system_msg_item_layout, null);
			holder = new ViewHolder();
			holder.tv_time = (TextView) converView
					.findViewById(R.id.meassage_time);
			holder.tv_Msgcontent = (TextView) converView
					.findViewById(R.id.meassage_content);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		if (mSystemBeanList != null && mSystemBeanList.size() > 0) {
			Syetem_MeassageBean bean = mSystemBeanList.get(position);
			// Appending an empty string turns the value into text, so a null time or content shows
			// as the word null instead of failing.
			holder.tv_time
					.setText(bean.getTime() + "");
			holder.tv_Msgcontent
					.setText(bean.getContent() + "");
		}
		return converView;
	}

	class ViewHolder {
		TextView tv_time, tv_Msgcontent;

	}
}
