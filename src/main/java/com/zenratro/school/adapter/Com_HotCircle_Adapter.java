/*
 * Shows the hot circles list, one row per Com_HotCircle_Brean with the circle's name and round
 * image, using the same row layout as the followed users list. Images with a URL load through
 * ImageLoader and empty ones get a placeholder drawable. A null or empty list yields no rows.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.bean.Com_HotCircle_Brean;
import com.zenratro.school.widget.CircleAvatarImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Com_HotCircle_Adapter extends BaseAdapter{
private List<Com_HotCircle_Brean> mCircleBeanList;
private Context context;

/**
 * Keeps the caller's list itself, so later changes appear after notifyDataSetChanged.
 */
public Com_HotCircle_Adapter (List<Com_HotCircle_Brean> mCircleBeanList, Context context){
    this.mCircleBeanList = mCircleBeanList;
    this.context = context;

}
@Override
public int getCount() {
    // Null and empty lists both count as zero rows, so getView never sees an out-of-range
    // position.
    return mCircleBeanList != null && mCircleBeanList.size()>0 ?mCircleBeanList.size():0;
}

@Override
public Object getItem(int position) {

    return mCircleBeanList != null && mCircleBeanList.size()>0 ?mCircleBeanList.get(position):null;
}

@Override
public long getItemId(int position) {
    // The id is the position, so it is not stable across reordering.
    return mCircleBeanList != null && mCircleBeanList.size()>0 ?position:0;

}

@Override
public View getView(int position, View converView, ViewGroup parent) {
    ViewHolder holder = null;
    // Views are looked up once per inflated row and cached in its tag for recycling.
    if (converView == null) {
        converView = LayoutInflater.from(context).inflate(R.layout.main_community_circle_item, null);
        holder = new ViewHolder();
        holder.tv_name = (TextView) converView.findViewById(R.id.hot_circle_name);
        holder.im_imgurl = (CircleAvatarImageView) converView.findViewById(R.id.hot_circle_img);
        converView.setTag(holder);
    }else
    {
        holder = (ViewHolder)converView.getTag();
    }
    if (mCircleBeanList!= null && mCircleBeanList.size()>0) {
        Com_HotCircle_Brean bean = mCircleBeanList.get(position);
        // Appending "" shows a null name as "null".
        holder.tv_name.setText("" + bean.getName());
            // getImgUrl must not be null; an empty URL selects the placeholder, which also
            // overwrites the image a recycled row last showed.
            if (!bean.getImgUrl().equals("")) {
            ImageLoader.getInstance().displayImage(bean.getImgUrl(),  holder.im_imgurl, DSApplication.getInst().getDefaultDisplayImageOptions());
        }else
        {
            holder.im_imgurl.setImageResource(R.drawable.pic);
        }

    }

    return converView;
}
class ViewHolder
{
    TextView tv_name;
    CircleAvatarImageView im_imgurl;
}
}
