/*
 * Adapts a list of groups, each holding a list of circles, to an expandable list: group rows show
 * a name and a count, and child rows show a circle's avatar, name, follow and post counts, a
 * verified badge and a follow button. Tapping the button reads the stored userId, and with a
 * logged-in user and a non-empty circle id it flips the bean's isFollow flag at once, then POSTs
 * user_id and circle_id to the follow or unfollow endpoint. A failed request or a reply code other
 * than "0" puts the flag back. A "0" reply shows a toast and calls notifyDataSetChanged so the row
 * redraws from the changed bean. Without a login, showDialog offers to open the login screen.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.activity.LoginActivity;
import com.zenratro.school.bean.Circle_HomeBean;
import com.zenratro.school.bean.Circle_Home_ListBean;
import com.zenratro.school.utils.EmbellishDialog;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.widget.CircleAvatarImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor keeps the caller's list itself, so changes the caller makes to it show up after
 * notifyDataSetChanged.
 */
public class Circle_Home_All_Adapter extends BaseExpandableListAdapter {
private Context context;
private List<Circle_Home_ListBean> mDataList;//主菜单列表
/**
 * Holds the login prompt most recently built by showDialog; each call replaces it with a new
 * dialog.
 */
private EmbellishDialog dialog;

public Circle_Home_All_Adapter(Context context, List<Circle_Home_ListBean> mDataList) {
    this.context = context;
    this.mDataList = mDataList;

}


@Override
public int getGroupCount() {
    // A null list gives zero groups; otherwise there is one group per list entry.
    return mDataList == null || mDataList.size() < 0 ? 0 : mDataList.size();
}

@Override
public int getChildrenCount(int groupPosition) {
    // The group at groupPosition must exist; only its child list may be null, which counts as zero
    // children.
    return mDataList.get(groupPosition).getChaoterList() == null || mDataList.get(groupPosition).getChaoterList().size() < 0 ? 0 : mDataList.get(groupPosition).getChaoterList().size();
}

@Override
public Object getGroup(int groupPosition) {
    return mDataList == null || mDataList.size() < 0 ? null : mDataList.get(groupPosition);
}

@Override
public Object getChild(int groupPosition, int childPosition) {
    // A null child list returns null; otherwise childPosition indexes the list directly, so an
    // index past its end throws.
    return mDataList.get(groupPosition).getChaoterList() == null || mDataList.get(groupPosition).getChaoterList().size() < 0 ? null : mDataList.get(groupPosition).getChaoterList().get(childPosition);
}

@Override
public long getGroupId(int groupPosition) {
    return groupPosition;
}

@Override
public long getChildId(int groupPosition, int childPosition) {
    // Child ids repeat across groups (the first child of every group is 0), which hasStableIds
    // returning false tells the list not to rely on.
    return childPosition;
}

@Override
public boolean hasStableIds() {
    return false;
}

@Override
public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // The bean is read on every call because a recycled row may have shown a different group
    // before.
    final Circle_Home_ListBean catalogList = mDataList.get(groupPosition);
    // The views are looked up only when a row is first inflated; recycled rows reuse the holder
    // stored in the view's tag.
    if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_expandlist, null);
        holder = new ViewHolder();
        holder.mTitle = (TextView) convertView.findViewById(R.id.title_circle_name);
        holder.mTv_Circle_Num = (TextView) convertView.findViewById(R.id.title_circle_persion_Num);
        holder.mTv_Circle_More = (TextView) convertView.findViewById(R.id.title_circle_more);
        convertView.setTag(holder);
    } else {
        holder = (ViewHolder) convertView.getTag();
    }
    // Appending "" turns a null name into the text "null" instead of throwing.
    holder.mTitle.setText(catalogList.getName() + "");

    // The count sits in parentheses, e.g. a count_num of 5 gives "(共5个)".
    holder.mTv_Circle_Num.setText("(共" + catalogList.getCount_num() + "个)");
    // Setting a listener makes the title clickable, so a tap on the title is taken by the TextView
    // and its listener does nothing.
    holder.mTitle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    });
    return convertView;
}

@Override
public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    ChildViewHolder holder = null;
    // The bean is final so the click listener and both HTTP callbacks below can read and change
    // the same object.
    final Circle_HomeBean catalog = mDataList.get(groupPosition).getChaoterList().get(childPosition);
    if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.circle_home_item_layout, null);
        holder = new ChildViewHolder();
        holder.circleImg = (CircleAvatarImageView) convertView.findViewById(R.id.home_circle_img);
        holder.circleName = (TextView) convertView.findViewById(R.id.home_circle_name);
        holder.circlefollowNum = (TextView) convertView.findViewById(R.id.home_follow_Num);
        holder.circleCardNum = (TextView) convertView.findViewById(R.id.home_card_Num);
        holder.circleIsFollow = (TextView) convertView.findViewById(R.id.home_isfollow);
        holder.isAuthentication = (ImageView) convertView.findViewById(R.id.is_Authentication);
        convertView.setTag(holder);
    } else {
        holder = (ChildViewHolder) convertView.getTag();
    }
    if (mDataList.get(groupPosition).getChaoterList() != null && mDataList.get(groupPosition).getChaoterList().size() > 0) {
        //设置是否显示认证图标
        if (catalog.getIsAuthentication().equals("1")) {
            holder.isAuthentication.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the name does not shift between verified and
            // unverified rows.
            holder.isAuthentication.setVisibility(View.INVISIBLE);
        }
        //设置是否关注
        if (catalog.getIsFollow().equals("1")) {
            holder.circleIsFollow.setText("已关注");
            holder.circleIsFollow.setBackgroundResource(R.drawable.login_btn_shape_nomal);
        } else {
            holder.circleIsFollow.setText("关注");
            holder.circleIsFollow.setBackgroundResource(R.drawable.login_btn_shape_press);
        }
        //设置图片
        if (!catalog.getPicUrl().equals("")) {
            final String img_Url = catalog.getPicUrl();
            ImageLoader.getInstance().displayImage(img_Url, holder.circleImg, DSApplication.getInst().getDefaultDisplayImageOptions());
        }
        holder.circleName.setText(catalog.getName() + "");
        holder.circlefollowNum.setText("关注:" + catalog.getFollowNum());
        holder.circleCardNum.setText("帖子:" + catalog.getCardNum());
        // A new listener is set on every bind, replacing the one a recycled row carried, so a tap
        // always acts on this row's bean.
        holder.circleIsFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "0" is the default when no userId is stored and is treated as not logged in.
                String UserId = PreferenceUtils.getPrefString(context, "userId","0");
                String CircleId = catalog.getId();
                if ((!UserId.equals("0")) && (!CircleId.equals("")))
                {
                    if(catalog.getIsFollow().equals("1"))
                    {
                        // The bean is switched to unfollowed before the request, and each callback
                        // below puts "1" back unless the server accepts it.
                        catalog.setIsFollow("0");
                    //已关注的，取消关注
                    HttpUtils http = new HttpUtils();
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("user_id", UserId);
                    params.addBodyParameter("circle_id", CircleId);
                    http.send(HttpRequest.HttpMethod.POST,"http://api.circle-service.example/Circle/FollowCircleDelect",params,new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException exception, String message) {
                            Log.e("circle", "取消圈子关注失败");
                            catalog.setIsFollow("1");

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            JSONObject jsonObject2;
                            // code starts empty, so a body that fails to parse as JSON falls into
                            // the else branch and the flag is restored.
                            String code = "";
                            try {
                                jsonObject2 = new JSONObject(responseInfo.result.toString());
                                code = jsonObject2.optString("code");
                                String msg = jsonObject2.optString("msg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Only code "0" counts as success, e.g. {"code":"0"} shows the toast
                            // and redraws, while {"code":"1"} restores the flag.
                            if (code.equals("0")) {

                                Toast.makeText(context, "已取消圈子关注", Toast.LENGTH_SHORT).show();
                                // The redraw reads the already changed isFollow, so the button
                                // switches to the follow label.
                                notifyDataSetChanged();

                            } else {
                                catalog.setIsFollow("1");
                            }
                        }
                    });
                    }else
                    {
                        // This mirrors the unfollow path: the flag is set to followed first and
                        // set back to "0" on failure or a code other than "0".
                        catalog.setIsFollow("1");
                        //没有关注，
                        HttpUtils http = new HttpUtils();
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("user_id", UserId);
                        params.addBodyParameter("circle_id", CircleId);
                        http.send(HttpRequest.HttpMethod.POST, "http://api.circle-service.example/Circle/FollowCircle", params, new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException exception, String message) {
                                Log.e("circle", "圈子关注失败");
                                catalog.setIsFollow("0");

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String result = responseInfo.result;
                                JSONObject jsonObject2;
                                // code starts empty, so a body that fails to parse leaves code
                                // unmatched and the flag goes back to unfollowed.
                                String code = "";
                                try {
                                    jsonObject2 = new JSONObject(responseInfo.result.toString());
                                    code = jsonObject2.optString("code");
                                    String msg = jsonObject2.optString("msg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (code.equals("0")) {

                                    Toast.makeText(context, "圈子关注成功", Toast.LENGTH_SHORT).show();
                                    // The redraw picks up the isFollow of "1" set before the
                                    // request, so the button shows the followed label.
                                    notifyDataSetChanged();

                                } else {
                                    catalog.setIsFollow("0");
                                }
                            }
                        });

                    }
                }else  //提示没有登录
                {
                    // A missing userId or an empty circle id both lead to the login prompt.
                    showDialog();
                }
             }
        });

    }

    return convertView;
}

@Override
public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
}

/**
 * Caches the group row's views so getGroupView need not search the layout again for recycled rows.
 */
class ViewHolder {
    TextView mTitle;
    TextView mTv_Circle_More;
    TextView mTv_Circle_Num;
}

/**
 * Caches the child row's views for the same reuse in getChildView.
 */
class ChildViewHolder {
    CircleAvatarImageView circleImg;
    TextView circleName;
    TextView circlefollowNum;
    TextView circleCardNum;
    TextView circleIsFollow;
    ImageView isAuthentication;

}

//判断如果没有登录的情况，需要弹框跳转到登录界面
private void showDialog() {
    // The cancel button's callback is empty, and only the confirm button starts the login screen.
    dialog = new EmbellishDialog(context, 3, new EmbellishDialog.CancelButtonOnClickListener() {
        @Override
        public void cancelButtonOnClick() {
        }
    }, new EmbellishDialog.ConfirmButtonOnClickListener() {
        @Override
        public void confirmButtonOnClick() {
            //跳转到登录界面
            Intent it = new Intent(context, LoginActivity.class);
            // The extra "flag" is passed to LoginActivity as "3".
            it.putExtra("flag", "3");
            context.startActivity(it);
        }
    });
    // The prompt cannot be dismissed by tapping outside it, so the user has to pick one of its
    // buttons.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setTitle("请登录");
    dialog.setContent("确定要跳转登录？");
    dialog.show();
}

}
