/*
 * Binds the signed-up campaign list to rows in a list view and lets the user cancel an ongoing
 * sign-up from its row. Each row is filled from the bean at its position, and the cancel button
 * posts the user and activity ids to the server. A reply whose code is "0" removes that bean from
 * the shared list and redraws, so the row disappears. A progress dialog is opened before the
 * request and closed in both callbacks.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.bean.Campaign_Bean;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的活动适配器
 * 
 *
 */
public class Campaign_Adapter extends BaseAdapter {

	/**
	 * Same list object the caller passed in, not a copy, so removals after a successful cancel are
	 * visible to the caller too.
	 */
	private List<Campaign_Bean> mCamList;
	private Context context;

	public Campaign_Adapter(List<Campaign_Bean> mCamList, Context mCtx) {
		this.mCamList = mCamList;
		this.context = mCtx;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return mCamList != null && mCamList.size() > 0 ? mCamList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCamList != null && mCamList.size() > 0 ? mCamList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return mCamList != null && mCamList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and looked up; recycled rows reuse the ViewHolder kept in
		// the view's tag, so the findViewById calls run once per view.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.mine_my_campaign_item_layout, null);
			holder = new ViewHolder();

			holder.tv_title = (TextView) converView.findViewById(R.id.cam_title);
			holder.tv_endTime = (TextView) converView.findViewById(R.id.cam_date);
			holder.tv_status = (TextView) converView.findViewById(R.id.cam_state);
			holder.tv_cancel = (TextView) converView.findViewById(R.id.cancel_signUp);
			holder.iv_logo = (ImageView) converView.findViewById(R.id.cam_Image);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		if (mCamList != null && mCamList.size() > 0) {
			final Campaign_Bean bean = mCamList.get(position);

			// A campaign with an empty logo gets the bundled act_img drawable; any other value is
			// loaded by the image loader using the application's default display options.
			if (!bean.getLogo().equals("")) {
				DisplayImageOptions options = DSApplication.getInst()
						.getDefaultDisplayImageOptions();
				String img_Url = bean.getLogo();
				ImageLoader.getInstance().displayImage(img_Url,
						holder.iv_logo, options);
			}else {
				holder.iv_logo.setImageResource(R.drawable.act_img);
			}
			
			// Status "1" is an ongoing campaign and keeps the cancel button visible; "2" is
			// finished and hides the button with GONE, so it takes no space.
			if (bean.getStatus().equals("1")) {
				holder.tv_status.setText("进行中");
				holder.tv_status.setBackgroundResource(R.drawable.cam_shape_press);
				holder.tv_cancel.setVisibility(View.VISIBLE);
			} else if (bean.getStatus().equals("2")) {
				holder.tv_status.setText("已结束");
				holder.tv_status.setBackgroundResource(R.drawable.cam_shape_nomal);
				holder.tv_cancel.setVisibility(View.GONE);
			}

			holder.tv_title.setText(""+bean.getTitle());
			holder.tv_endTime.setText(""+bean.getEndTime());

			holder.tv_cancel.setOnClickListener(new View.OnClickListener() {

				// These anonymous-class fields are set when the row is bound, not when it is
				// clicked, so the user id stored at bind time is the one sent.
				String UserId = PreferenceUtils.getPrefString(context, "userId", "0");
				String camId = bean.getId();

				@Override
				public void onClick(View v) {

					// A stored user id of "0" is the default when none is saved; that case, like
					// an empty campaign id, only shows a not-logged-in toast and sends nothing.
					if (!camId.equals("") && !UserId.equals("0")) {

						HttpUtils http = new HttpUtils();
						ShowUtils.startProgressDialog(context, "取消报名...");

						RequestParams params = new RequestParams();
						params.addBodyParameter("user_id", UserId);
						params.addBodyParameter("activity_id", camId);

						http.send(HttpRequest.HttpMethod.POST,
								"http://api.circle.example/activity/CancelEnroll", params,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException exception, String message) {
										Log.e("dx", "取消失败");
										ShowUtils.stopProgressDialog();
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										Log.e("dx", "adapter......" + responseInfo.result);

										// If the body is not valid JSON, code and msg both stay
										// empty, so the else branch shows an empty toast.
										String code = "";
										String msg = "";
										JSONObject jsonObject2;
										try {
											jsonObject2 = new JSONObject(
													responseInfo.result.toString());
											code = jsonObject2.optString("code");
											msg = jsonObject2.optString("msg");
										} catch (JSONException e) {
											e.printStackTrace();
										}

										// List.remove(Object) drops the bean bound to this row,
										// and notifyDataSetChanged makes the list view rebuild its
										// rows from the shorter list.
										if (code.equals("0")) {
											mCamList.remove(bean);
											notifyDataSetChanged();
											Toast.makeText(context, "取消报名成功",
													Toast.LENGTH_SHORT).show();
										}else {
											Toast.makeText(context, ""+msg, Toast.LENGTH_SHORT).show();
										}
										// The dialog is closed after either outcome here, and
										// onFailure closes it as well.
										ShowUtils.stopProgressDialog();
									}
								});
					} else {
						Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();
					}
				}
			});

		}
		return converView;
	}

	class ViewHolder {

		ImageView iv_logo;
		TextView tv_title, tv_cancel, tv_endTime, tv_status;
	}
}
