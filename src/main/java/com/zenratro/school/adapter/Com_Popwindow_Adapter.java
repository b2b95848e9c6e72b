/*
 * Fills the pop-up window's list with one text row per PopWindowBean. A checked entry gets the
 * home_text_parent color and the rest get home_text_type. The color is set on every bind, so a
 * recycled row never keeps another entry's highlight. A null or empty list yields no rows.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.bean.PopWindowBean;

import java.util.List;

public class Com_Popwindow_Adapter extends BaseAdapter {
private List<PopWindowBean> mPopBeanList;
private Context context;

/**
 * Keeps the caller's list itself, so a caller can change ischecked on the beans and redraw with
 * notifyDataSetChanged.
 */
public Com_Popwindow_Adapter(List<PopWindowBean> mPopBeanList, Context context) {
    this.mPopBeanList = mPopBeanList;
    this.context = context;
}

@Override
public int getCount() {
    // Null and empty lists both count as zero rows.
    return mPopBeanList != null && mPopBeanList.size() > 0 ? mPopBeanList.size() : 0;
}

@Override
public Object getItem(int position) {

    return mPopBeanList != null && mPopBeanList.size() > 0 ? mPopBeanList.get(position) : null;
}

@Override
public long getItemId(int position) {
    // The id is the position.
    return mPopBeanList != null && mPopBeanList.size() > 0 ? position : 0;
}

@Override
public View getView(int position, View converView, ViewGroup parent) {
    ViewHolder holder = null;
    // The text view is found once per inflated row and cached in the tag for recycled rows.
    if (converView == null) {
        converView = LayoutInflater.from(context).inflate(R.layout.popwindow_text, null);
        holder = new ViewHolder();
        holder.tv_name = (TextView) converView.findViewById(R.id.Pop_ListView_item_name);
        converView.setTag(holder);
    } else {
        holder = (ViewHolder) converView.getTag();
    }
    if (mPopBeanList != null && mPopBeanList.size() > 0) {
        PopWindowBean bean = mPopBeanList.get(position);
        // Both branches set a color, so a row reused from a checked entry loses its highlight when
        // bound to an unchecked one.
        if (bean.isIschecked())
        {
            holder.tv_name.setTextColor(holder.tv_name.getResources().getColor(R.color.home_text_parent));
        }else
        {
            holder.tv_name.setTextColor(holder.tv_name.getResources().getColor(R.color.home_text_type));
        }
        // Appending "" shows a null name as "null".
        holder.tv_name.setText("" + bean.getName());
    }
    return converView;
}

class ViewHolder {
    TextView tv_name;
}
}
