/*
 * Binds a list of schools into ListView rows that show a title and a square image. The image size
 * is set once, when a row is inflated. Each side is a third of Mobile.SCREEN_WIDTH minus
 * Mobile.dip2px(context, 25). Items with an image URL load it through the shared ImageLoader with
 * the application's default display options, and items without one show a bundled drawable. A null
 * list is treated like an empty one.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.bean.HotSchool_Bean;
import com.zenratro.school.utils.Mobile;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Home_HotSchool_Adapter extends BaseAdapter {
    private Context context;
    private List<HotSchool_Bean> mHotScoolBeanList;

    public Home_HotSchool_Adapter(List<HotSchool_Bean> mHotScoolBeanList, Context context) {
        this.mHotScoolBeanList = mHotScoolBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mHotScoolBeanList != null && mHotScoolBeanList.size() > 0 ? mHotScoolBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mHotScoolBeanList != null && mHotScoolBeanList.size() > 0 ? mHotScoolBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mHotScoolBeanList != null && mHotScoolBeanList.size() > 0 ? position : 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.home_frag_listone_item, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) converView.findViewById(R.id.hot_school_title);
            holder.iv_imgurl = (ImageView) converView.findViewById(R.id.hot_school_img);

            // The cast requires the image's parent to be a LinearLayout, and a ClassCastException
            // follows if it is not. Sizing happens only here because a recycled row keeps its
            // layout params.
            LinearLayout.LayoutParams lpnew = (LinearLayout.LayoutParams) holder.iv_imgurl.getLayoutParams();
            int width_px = Mobile.dip2px(context, 25);
            // Example: with SCREEN_WIDTH 1080 and a dip2px result of 75, width and height both
            // become 1080 / 3 - 75 = 285 pixels. Integer division drops any remainder.
            lpnew.width = Mobile.SCREEN_WIDTH / 3 - width_px;
            lpnew.height = Mobile.SCREEN_WIDTH / 3 - width_px;
            holder.iv_imgurl.setLayoutParams(lpnew);

            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        if (mHotScoolBeanList != null && mHotScoolBeanList.size() > 0) {
            HotSchool_Bean bean = mHotScoolBeanList.get(position);
            holder.tv_title.setText("" + bean.getTitle());
            // getImgUrl must not be null. An empty string selects the placeholder, which also
            // replaces any image left in a recycled row from its earlier item.
            if (!bean.getImgUrl().equals("")) {
                String img_Url = bean.getImgUrl();
                ImageLoader.getInstance().displayImage(img_Url, holder.iv_imgurl, DSApplication.getInst().getDefaultDisplayImageOptions());
            } else {
                holder.iv_imgurl.setImageResource(R.drawable.schoolpic);
            }
        }
        return converView;
    }

    class ViewHolder {
        TextView tv_title;
        ImageView iv_imgurl;
    }
}
