/*
 * Binds interest tags into ListView rows, each a single TextView styled by whether the user
 * follows that interest. A follow flag of "1" and a flag of "0" each select a background drawable
 * and a text color. The name text is set for every item whatever its flag. Views are cached in a
 * ViewHolder in the row's tag.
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
import com.zenratro.school.bean.Interest_Brean;

import java.util.List;

public class Interest_Adapter extends BaseAdapter{
    private Context context;
    private List<Interest_Brean> mInterestList;

    public Interest_Adapter(List<Interest_Brean> mInterestList, Context context) {
        this.mInterestList = mInterestList;
        this.context = context;
    }

    @Override
    public int getCount() {

        // A null list and an empty list both count as zero rows.
        return mInterestList != null && mInterestList.size() > 0 ?mInterestList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mInterestList != null && mInterestList.size() > 0 ?mInterestList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return mInterestList != null && mInterestList.size() > 0 ?position:0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        if(converView == null){
            converView = LayoutInflater.from(context).inflate(R.layout.my_interest_item_layout,null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) converView.findViewById(R.id.interest_name);
            converView.setTag(holder);
        }else {
            holder = (ViewHolder) converView.getTag();
        }

        if(mInterestList != null && mInterestList.size() > 0){
            Interest_Brean bean = mInterestList.get(position);
            // getIsFollow must not be null, because equals is called on it. Values other than "1"
            // and "0" change neither the background nor the color, so a recycled row keeps the
            // style of the item it showed before.
            String isFollow =bean.getIsFollow() ;
            if(isFollow.equals("1")){
                holder.tv_name.setBackgroundResource(R.drawable.interest_shape_normal);
                holder.tv_name.setTextColor(Color.parseColor("#FFFFFF"));
            }else if(isFollow.equals("0")){
                holder.tv_name.setBackgroundResource(R.drawable.interest_shape_press);
                holder.tv_name.setTextColor(Color.parseColor("#42bd53"));
            }
            // The empty-string prefix turns a null name into the text "null".
            holder.tv_name.setText(""+bean.getName());
        }
        return converView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
