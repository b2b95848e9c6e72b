/*
 * Binds a list of hot posts into ListView rows, each showing title, content, author, time, a
 * circle tag and read, comment and collection counts. The list is held by reference, so the caller
 * can change it and then call notifyDataSetChanged to refresh the rows. getCount reports zero for
 * a null or empty list. getView reuses a recycled row through the ViewHolder kept in its tag, and
 * inflates and looks up views only for new rows. Posts with at least 100 reads get one color
 * scheme and all others get a second one.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.bean.ParentHotList_Bean;

import java.util.List;

public class Home_HotPareny_Adapter extends BaseAdapter{
    private Context context;
    private List<ParentHotList_Bean> mParentBeanList;

    public Home_HotPareny_Adapter(List<ParentHotList_Bean> mParentBeanList,Context context) {
        this.mParentBeanList = mParentBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows, so the framework asks getView and
        // getItem only for positions below the list size.
        return mParentBeanList != null && mParentBeanList.size() > 0?mParentBeanList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mParentBeanList != null && mParentBeanList.size()>0?mParentBeanList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return mParentBeanList != null && mParentBeanList.size()>0?position:0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows inflate the layout and run findViewById; the holder stored with setTag
        // lets later binds of the same row skip this block.
        if(converView == null){
            converView = LayoutInflater.from(context).inflate(R.layout.item_parent_hot_layout,null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) converView.findViewById(R.id.list_title);
            holder.tv_content=(TextView) converView.findViewById(R.id.list_content);
            holder.tv_author= (TextView)converView.findViewById(R.id.list_author);
            holder.tv_date = (TextView) converView.findViewById(R.id.list_date);
            holder.tv_flag = (TextView) converView.findViewById(R.id.list_flag);
            holder.tv_readNum=(TextView)converView.findViewById(R.id.list_readNum);
            holder.tv_commentNum=(TextView)converView.findViewById(R.id.list_commentNum);
            holder.tv_collectionNum=(TextView)converView.findViewById(R.id.list_collectionNum);
            converView.setTag(holder);
        }else {
            holder = (ViewHolder) converView.getTag();
        }
        if(mParentBeanList != null && mParentBeanList.size() > 0){
            ParentHotList_Bean bean = mParentBeanList.get(position);
            // getReadNum must hold a decimal integer string, because parseInt throws
            // NumberFormatException otherwise. For example, "100" takes this branch and "99" takes
            // the else branch.
            if(Integer.parseInt(bean.getReadNum()) >= 100){
                // Both branches set the tag background and all four text colors, so a recycled row
                // never keeps the scheme of the post it showed before.
                holder.tv_flag.setBackgroundResource(R.drawable.line_color_bg);
                holder.tv_flag.setTextColor(Color.parseColor("#eaa341"));
                holder.tv_readNum.setTextColor(Color.parseColor("#eaa341"));
                holder.tv_commentNum.setTextColor(Color.parseColor("#eaa341"));
                holder.tv_collectionNum.setTextColor(Color.parseColor("#eaa341"));
            }else{
                holder.tv_flag.setBackgroundResource(R.drawable.line_color_grage_bg);
                holder.tv_flag.setTextColor(Color.parseColor("#a8a8a8"));
                holder.tv_readNum.setTextColor(Color.parseColor("#a8a8a8"));
                holder.tv_commentNum.setTextColor(Color.parseColor("#a8a8a8"));
                holder.tv_collectionNum.setTextColor(Color.parseColor("#a8a8a8"));
            }
            // Concatenating with an empty string turns a null field into the text "null" instead
            // of throwing.
            holder.tv_title.setText(""+bean.getTitle());
            holder.tv_content.setText(""+bean.getContent());
            holder.tv_author.setText(""+bean.getAuthor());
            holder.tv_date.setText(""+bean.getTime());
            holder.tv_flag.setText(""+bean.getCircle_Name());
            // The three counts are shown as the bean's raw strings, each after a fixed label.
            holder.tv_readNum.setText("阅读"+bean.getReadNum());
            holder.tv_commentNum.setText("评论"+bean.getCommentNum());
            holder.tv_collectionNum.setText("收藏"+bean.getCollectionNum());
        }
        return converView;
    }

    /**
     * Caches a row's views so that recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_author;
        TextView tv_date;
        TextView tv_flag;
        TextView tv_readNum;
        TextView tv_commentNum;
        TextView tv_collectionNum;

    }
}
