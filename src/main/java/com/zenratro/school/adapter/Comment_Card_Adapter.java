/*
 * Lists comments on the user's posts, one row per Mine_Comment_Card_Bean. Each row shows the
 * commenter's avatar, name, time, comment text, the source post's title with a prefix, the circle
 * it belongs to and a comment count. Avatars with a URL load through ImageLoader and empty ones
 * get a placeholder. A null or empty list yields no rows.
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
import com.zenratro.school.bean.Mine_Comment_Card_Bean;
import com.zenratro.school.widget.CircleAvatarImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Comment_Card_Adapter extends BaseAdapter {
private List<Mine_Comment_Card_Bean> mCommentBeanList;
private Context context;

/**
 * Keeps the caller's list itself, so later changes appear after notifyDataSetChanged.
 */
public Comment_Card_Adapter(List<Mine_Comment_Card_Bean> mCommentBeanList, Context context) {
    this.mCommentBeanList = mCommentBeanList;
    this.context = context;
}

@Override
public int getCount() {
    // Null and empty lists both count as zero rows, so getView is only called for positions inside
    // the list.
    return mCommentBeanList != null && mCommentBeanList.size() > 0 ? mCommentBeanList.size() : 0;
}

@Override
public Object getItem(int position) {

    return mCommentBeanList != null && mCommentBeanList.size() > 0 ? mCommentBeanList.get(position) : null;
}

@Override
public long getItemId(int position) {
    // The id is the position.
    return mCommentBeanList != null && mCommentBeanList.size() > 0 ? position : 0;

}

@Override
public View getView(int position, View converView, ViewGroup parent) {
    ViewHolder holder = null;
    // All seven views are found once when the row is inflated and cached in its tag; recycled rows
    // reuse them.
    if (converView == null) {
        converView = LayoutInflater.from(context).inflate(R.layout.mine_msg_cardcomment_item, null);
        holder = new ViewHolder();
        holder.userImg = (CircleAvatarImageView) converView.findViewById(R.id.user_img);
        holder.userName = (TextView) converView.findViewById(R.id.user_name);
        holder.cardTime = (TextView) converView.findViewById(R.id.date);
        holder.content = (TextView) converView.findViewById(R.id.content);
        holder.fromtitle = (TextView) converView.findViewById(R.id.come_from);
        holder.fromQuanzi = (TextView) converView.findViewById(R.id.info_type);
        holder.cardcommentNum = (TextView) converView.findViewById(R.id.comment_Num);

        converView.setTag(holder);
    } else {
        holder = (ViewHolder) converView.getTag();
    }
    if (mCommentBeanList != null && mCommentBeanList.size() > 0) {
        Mine_Comment_Card_Bean bean = mCommentBeanList.get(position);

        // getUserImg must not be null; an empty URL selects the placeholder, which also replaces a
        // recycled row's old avatar.
        if (!bean.getUserImg().equals("")) {
            ImageLoader.getInstance().displayImage(bean.getUserImg(), holder.userImg, DSApplication.getInst().getDefaultDisplayImageOptions());
        } else {
            holder.userImg.setImageResource(R.drawable.pic);

        }
        // Each field has "" appended, so a null value shows as "null" instead of throwing.
        holder.userName.setText("" + bean.getUserName());
        holder.cardTime.setText("" + bean.getCardTime());
        holder.content.setText("" + bean.getContent());
        // The source title gets a fixed prefix, e.g. a title of "ABC" shows as "来自:ABC".
        holder.fromtitle.setText("来自:" + bean.getFromtitle());
        holder.fromQuanzi.setText("" + bean.getFromQuanzi());
        // The count is shown as text, so a numeric or string getter both work here.
        holder.cardcommentNum.setText("" + bean.getCardcommentNum());


    }

    return converView;
}

class ViewHolder {
    CircleAvatarImageView userImg;
    TextView userName;
    TextView cardTime;
    TextView cardcommentNum;
    TextView content;
    TextView fromtitle;
    TextView fromQuanzi;
}
}
