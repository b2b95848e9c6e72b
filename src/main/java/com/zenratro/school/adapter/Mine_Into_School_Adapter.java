/*
 * Lists schools the user signed up to visit, and lets each row cancel its visit through a POST
 * request. getView binds the school's image, hot marker, title, course, founding year, tuition and
 * like, comment and collection counts, then attaches a click listener to the cancel text. The
 * listener reads the user id from preferences and posts it with the school id. When the reply
 * carries code "0", the listener removes that school from the list held by reference and calls
 * notifyDataSetChanged. A progress dialog is opened before the request and closed in both the
 * success and the failure callback.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.bean.Search_School_List_Bean;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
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

public class Mine_Into_School_Adapter extends BaseAdapter{
    private Context context;
    private List<Search_School_List_Bean> mSearchBeanList;

    public Mine_Into_School_Adapter(List<Search_School_List_Bean> mSearchBeanList, Context context) {
        this.mSearchBeanList = mSearchBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        return mSearchBeanList != null && mSearchBeanList.size() > 0?mSearchBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mSearchBeanList != null && mSearchBeanList.size()>0?mSearchBeanList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return mSearchBeanList != null && mSearchBeanList.size()>0?position:0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows inflate and look up all ten views; recycled rows read the holder from the
        // tag.
        if(converView == null){
            converView = LayoutInflater.from(context).inflate(R.layout.into_school_layout,null);
            holder = new ViewHolder();

            holder.tv_title = (TextView)converView.findViewById(R.id.into_school_title);
            holder.im_imgUrl = (ImageView) converView.findViewById(R.id.into_school_img);
            holder.tv_course = (TextView) converView.findViewById(R.id.into_school_course);
            holder.tv_found_year = (TextView) converView.findViewById(R.id.into_school_found_year);
            holder.tv_tuition= (TextView) converView.findViewById(R.id.into_school_tuition);
            holder.tv_zanNum= (TextView) converView.findViewById(R.id.into_school_zan);
            holder.tv_commentNum= (TextView) converView.findViewById(R.id.into_school_comment);
            holder.tv_collectionNum= (TextView) converView.findViewById(R.id.into_school_collection);
            holder.tv_cancel_school= (TextView) converView.findViewById(R.id.cancel_look_school);
            holder.iv_Ishot= (ImageView) converView.findViewById(R.id.ishot);

            converView.setTag(holder);
        }else {
            holder = (ViewHolder) converView.getTag();
        }
        if(mSearchBeanList != null && mSearchBeanList.size() > 0){
            final Search_School_List_Bean bean = mSearchBeanList.get(position);
            // getIsHot must not be null. Any value other than "1" hides the marker, and because
            // both states are set, a recycled row never keeps the previous item's marker.
            if (bean.getIsHot().equals("1")) {
                holder.iv_Ishot.setVisibility(View.VISIBLE);
            } else {
                holder.iv_Ishot.setVisibility(View.GONE);
            }

            String ImageUrl = bean.getS_imgUrl();
            // getS_imgUrl must not be null. An empty URL shows the bundled logo instead of loading
            // an image.
            if(!ImageUrl .equals("")){
                ImageLoader.getInstance().displayImage(ImageUrl, holder.im_imgUrl,
                        DSApplication.getInst().getDefaultDisplayImageOptions());
            }else{
                holder.im_imgUrl.setImageResource(R.drawable.logo);
            }
            holder.tv_title.setText(""+bean.getS_title());
            // Course, year and tuition each get a fixed label. The three counts are wrapped in
            // parentheses after their labels.
            holder.tv_course.setText("课程："+bean.getS_course());
            holder.tv_found_year.setText("创立："+bean.getS_found_year());
            holder.tv_tuition.setText("学费："+bean.getS_tuition());
            holder.tv_zanNum.setText("赞("+bean.getS_zanNum() +")");
            holder.tv_commentNum.setText("评论("+bean.getS_commentNum()+")");
            holder.tv_collectionNum.setText("收藏("+bean.getS_collectionNum()+")");
            // A new listener is set on every bind so that it captures the bean at this position. A
            // recycled row that kept an old listener would act on the school it showed before.
            holder.tv_cancel_school.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String SchoolId = bean.getS_id();
                    // "0" is the fallback when no userId is stored. That fallback or an empty
                    // school id leads to the not-logged-in toast, and no request is sent.
                    String UserId = PreferenceUtils.getPrefString(context, "userId", "0");
                    if(!SchoolId.equals("") && !UserId.equals("0")){
                        HttpUtils http = new HttpUtils();
                        // The dialog is opened only when a request is actually sent, and each
                        // callback below stops it, so it is always closed once the request ends.
                        ShowUtils.startProgressDialog(context,"取消探校...");
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("user_id", UserId);
                        params.addBodyParameter("school_id", SchoolId);
                        http.send(HttpRequest.HttpMethod.POST,
                                "http://quan.api.school-service.example/School/CancelVisitEnroll",
                                params,
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException error, String message) {
                                        // On failure the list is left untouched and only a
                                        // network-failure toast is shown.
                                        Toast.makeText(context,"网络请求失败,请检查网络",Toast.LENGTH_SHORT).show();
                                        ShowUtils.stopProgressDialog();
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> response) {
                                        // If the body is not valid JSON, code stays empty and the
                                        // else branch runs, showing a toast whose msg is also
                                        // empty.
                                        String code=  "";
                                        String msg = "";
                                        try {
                                            JSONObject jsonObject2 = new JSONObject(response.result.toString());
                                            code=jsonObject2.optString("code");
                                            msg=jsonObject2.optString("msg");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // optString yields an empty string for a missing key, so
                                        // only an explicit code of "0" counts as success.
                                        if(code.equals("0")){
                                            // Removal goes by the captured bean rather than by
                                            // position, so the matching row is removed even if
                                            // positions changed while the request was pending. The
                                            // caller's list changes too, since it is the same
                                            // object.
                                            mSearchBeanList.remove(bean);
                                            notifyDataSetChanged();
                                        }else{
                                            Toast.makeText(context,""+msg,Toast.LENGTH_SHORT).show();
                                        }
                                        ShowUtils.stopProgressDialog();
                                    }
                                });
                    }else{
                        Toast.makeText(context,"您还没有登录",Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        return converView;
    }

    class ViewHolder {
        TextView tv_title;
        ImageView im_imgUrl;
        TextView tv_course;
        TextView tv_found_year;
        TextView tv_tuition;
        TextView tv_zanNum;
        TextView tv_commentNum;
        TextView tv_collectionNum;
        TextView tv_cancel_school;
        ImageView iv_Ishot;
    }
}
