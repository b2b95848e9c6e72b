/*
 * Binds today's hot items into ListView rows with a title, content, a comment count and an
 * optional image. Recycled rows come back through the ViewHolder stored in the view tag, so views
 * are looked up only once per inflated row. When an item has an image URL, the image view is made
 * visible and loaded through ImageLoader with the application's default options. Otherwise it is
 * set to GONE and takes no space in the row. getCount, getItem and getItemId all treat a null list
 * like an empty one.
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
import com.zenratro.school.bean.TodayHotList_Bean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Home_HotToday_Adapter extends BaseAdapter {
    private Context context;
    private List<TodayHotList_Bean> mTodayBeanList;

    public Home_HotToday_Adapter(List<TodayHotList_Bean> mTodayBeanList,Context context) {
        this.mTodayBeanList = mTodayBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mTodayBeanList != null && mTodayBeanList.size() > 0?mTodayBeanList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mTodayBeanList != null && mTodayBeanList.size()>0?mTodayBeanList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return mTodayBeanList != null && mTodayBeanList.size()>0?position:0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows inflate the layout and cache their four views in the holder; recycled rows skip
        // this and read the holder back from the tag.
        if(converView == null){
            converView = LayoutInflater.from(context).inflate(R.layout.item_toady_hot_layout,null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) converView.findViewById(R.id.today_title);
            holder.tv_content=(TextView) converView.findViewById(R.id.today_content);
            holder.tv_commentNum= (TextView)converView.findViewById(R.id.today_commentNum);
            holder.iv_imgurl = (ImageView) converView.findViewById(R.id.today_img);
            converView.setTag(holder);
        }else {
            holder = (ViewHolder) converView.getTag();
        }
        if(mTodayBeanList != null && mTodayBeanList.size() > 0){
            TodayHotList_Bean bean = mTodayBeanList.get(position);
            // getImgUrl must not be null. An empty URL hides the image entirely instead of showing
            // a placeholder.
            if(!bean.getImgUrl().equals("")){
                String img_Url = bean.getImgUrl();
                // a recycled row may have had its image hidden
                holder.iv_imgurl.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(img_Url, holder.iv_imgurl, DSApplication.getInst().getDefaultDisplayImageOptions());
            }else{
                holder.iv_imgurl.setVisibility(View.GONE);
            }
            holder.tv_title.setText(""+bean.getTitle());
            holder.tv_content.setText(""+bean.getContent());
            // The comment count is shown without any label, as the bean's raw value.
            holder.tv_commentNum.setText(""+bean.getCommentNum());
        }
        return converView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_commentNum;
        ImageView iv_imgurl;
    }
}
