/*
 * Lists circle types to choose from, each row showing the type's name and its icon. Icons with a
 * URL load through ImageLoader. For an empty URL, any pending load on that recycled ImageView is
 * cancelled before a placeholder is set. A null or empty list yields no rows.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.bean.Com_Seletct_CircleType_Bean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Com_Circle_Type_Select_Adapter extends BaseAdapter {
private List<Com_Seletct_CircleType_Bean> mCircleTypeBeanList;
private Context context;

/**
 * Keeps the caller's list itself, so its later contents are what getView reads.
 */
public Com_Circle_Type_Select_Adapter(List<Com_Seletct_CircleType_Bean> mCircleBeanList, Context context){
    this.mCircleTypeBeanList = mCircleBeanList;
    this.context = context;

}
@Override
public int getCount() {
    // Null and empty lists both count as zero rows.
    return mCircleTypeBeanList != null && mCircleTypeBeanList.size()>0 ?mCircleTypeBeanList.size():0;
}

@Override
public Object getItem(int position) {

    return mCircleTypeBeanList != null && mCircleTypeBeanList.size()>0 ?mCircleTypeBeanList.get(position):null;
}

@Override
public long getItemId(int position) {
    // The id is simply the position.
    return mCircleTypeBeanList != null && mCircleTypeBeanList.size()>0 ?position:0;

}

@Override
public View getView(int position, View converView, ViewGroup parent) {
    ViewHolder holder = null;
    // The layout is inflated only when no recycled view is offered; otherwise the holder cached in
    // the tag is reused.
    if (converView == null) {
        converView = LayoutInflater.from(context).inflate(R.layout.community_select_circle_item_layout, null);
        holder = new ViewHolder();
        holder.tv_name = (TextView) converView.findViewById(R.id.circle_type_name);
        holder.iv_circlr_icon = (ImageView) converView.findViewById(R.id.circle_type_img);
        converView.setTag(holder);
    }else
    {
        holder = (ViewHolder)converView.getTag();
    }
    if (mCircleTypeBeanList!= null && mCircleTypeBeanList.size()>0) {
        Com_Seletct_CircleType_Bean bean = mCircleTypeBeanList.get(position);
        // Appending "" shows a null name as "null".
        holder.tv_name.setText("" + bean.getName());
        // getCirclr_icon must not be null; only a non-empty URL starts a load.
        if (!bean.getCirclr_icon().equals("")) {
            ImageLoader.getInstance().displayImage(bean.getCirclr_icon(), holder.iv_circlr_icon, DSApplication.getInst().getDefaultDisplayImageOptions());
        } else {
            // A load started earlier for this recycled ImageView could finish later and cover the
            // placeholder, so it is cancelled first.
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_circlr_icon);
            holder.iv_circlr_icon.setImageResource(R.drawable.pic);
        }

    }

    return converView;
}
class ViewHolder
{
    TextView tv_name;
    ImageView iv_circlr_icon;
}
}
