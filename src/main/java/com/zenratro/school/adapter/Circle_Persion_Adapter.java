/*
 * Shows a list of followed users, one row per FollowUserBean with the user's name and round
 * avatar. The avatar is loaded by URL through ImageLoader with the app's default display options,
 * or replaced by a placeholder drawable when the path is empty. A null list is treated like an
 * empty one, so the list shows no rows.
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
import com.zenratro.school.bean.FollowUserBean;
import com.zenratro.school.widget.CircleAvatarImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class  Circle_Persion_Adapter extends BaseAdapter {
private List<FollowUserBean> mCirclePersionList;
private Context context;

/**
 * Keeps the caller's list itself, so later changes appear after notifyDataSetChanged.
 */
public Circle_Persion_Adapter(List<FollowUserBean> mCirclePersionList, Context context)
{
    this.mCirclePersionList = mCirclePersionList;
    this.context = context;
}

@Override
public int getCount() {
    // Null and empty lists both give 0 rows, so getView is only asked for positions inside the
    // list.
    return mCirclePersionList != null && mCirclePersionList.size()>0 ?mCirclePersionList.size():0;
}

@Override
public Object getItem(int position) {

    return mCirclePersionList != null && mCirclePersionList.size()>0 ?mCirclePersionList.get(position):null;
}

@Override
public long getItemId(int position) {
    // The id is the row's position, so it changes whenever the list is reordered.
    return mCirclePersionList != null && mCirclePersionList.size()>0 ?position:0;

}

@Override
public View getView(int position, View converView, ViewGroup parent) {
    ViewHolder holder = null;
    // The views are found once per inflated row and cached in the tag; recycled rows reuse that
    // holder.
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
    if (mCirclePersionList!= null && mCirclePersionList.size()>0) {
        FollowUserBean bean = mCirclePersionList.get(position);
        // Appending "" shows a null name as "null" instead of throwing.
        holder.tv_name.setText("" + bean.getUserName());
        // getImagePath must not be null; an empty path selects the placeholder, which also
        // replaces any avatar a recycled row still showed.
        if (!bean.getImagePath().equals("")) {
            String img_Url = bean.getImagePath();
            ImageLoader.getInstance().displayImage(img_Url, holder.im_imgurl, DSApplication.getInst().getDefaultDisplayImageOptions());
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
