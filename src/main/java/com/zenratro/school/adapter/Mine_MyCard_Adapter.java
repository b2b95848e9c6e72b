/*
 * Binds the user's posts into ListView rows that show a name, a source, a send time and a comment
 * count, plus a delete icon. The Isdelete string given to the constructor applies to every row:
 * "0" hides the icon and "1" shows it. Views are cached in a ViewHolder stored in each row's tag,
 * so only new rows run the lookups. A null list counts as zero rows.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.bean.MyCard_Bean;

import java.util.List;

public class Mine_MyCard_Adapter extends BaseAdapter{
    private Context context;
    private List<MyCard_Bean> mMyCardBeanList;
    /**
     * This class has no setter for the flag, so the value passed to the constructor holds for the
     * adapter's whole life.
     */
    private String Isdelete = "";

    public Mine_MyCard_Adapter(List<MyCard_Bean> mMyCardBeanList, Context context,String Isdelete) {
        this.mMyCardBeanList = mMyCardBeanList;
        this.context = context;
        this.Isdelete = Isdelete;
    }

    @Override
    public int getCount() {
        return mMyCardBeanList != null && mMyCardBeanList.size() > 0?mMyCardBeanList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mMyCardBeanList != null && mMyCardBeanList.size()>0?mMyCardBeanList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return mMyCardBeanList != null && mMyCardBeanList.size()>0?position:0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows inflate the layout and cache their five views; recycled rows read the holder
        // back from the tag.
        if(converView == null ){
            converView = LayoutInflater.from(context).inflate(R.layout.mine_my_sendcard_item_layout,null);
            holder = new ViewHolder();
            holder.tv_name = (TextView)converView.findViewById(R.id.card_name);
            holder.tv_source = (TextView)converView.findViewById(R.id.card_source);
            holder.tv_time = (TextView)converView.findViewById(R.id.card_send_time);
            holder.tv_commentNum = (TextView) converView.findViewById(R.id.card_commentNum);
            holder.iv_isDelete = (ImageView)converView.findViewById(R.id.iv_isDelete);
            converView.setTag(holder);
        }else{
            holder = (ViewHolder) converView.getTag();
        }
        if(mMyCardBeanList != null && mMyCardBeanList.size()>0){
            MyCard_Bean bean = mMyCardBeanList.get(position);
            holder.tv_name.setText(""+bean.getCardName());
            // The source is shown after a fixed label and a run of spaces. The other fields are
            // shown as their raw strings.
            holder.tv_source.setText("发布于   "+bean.getCardSource());
            holder.tv_time.setText(""+bean.getCardTime());
            holder.tv_commentNum.setText(""+bean.getCommentNum());

            // Isdelete must not be null, because equals is called on it. Any value other than "0"
            // or "1" leaves the icon as the layout or a previous bind left it.
            if(Isdelete.equals("0")){
                holder.iv_isDelete.setVisibility(View.GONE);
            }else if(Isdelete.equals("1")){
                holder.iv_isDelete.setVisibility(View.VISIBLE);
            }

        }
        return converView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_source;
        TextView tv_time;
        TextView tv_commentNum;
        ImageView iv_isDelete;
    }
}
