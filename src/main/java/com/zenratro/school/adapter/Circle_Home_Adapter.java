/*
 * Lists circles with their avatar, follower and post counts, and a verified badge, and lets the
 * user follow or unfollow each circle from its row. A tap flips the bean's follow flag at once and
 * then posts the user and circle ids to the follow or unfollow endpoint. A reply code of "0"
 * redraws the list so the button shows the new state. A network failure, another code or an
 * unreadable body puts the flag back. A user who is not logged in, or a circle with no id, gets a
 * dialog offering to open the login screen.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zenratro.school.activity.LoginActivity;
import com.zenratro.school.bean.Circle_HomeBean;
import com.zenratro.school.utils.EmbellishDialog;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.widget.CircleAvatarImageView;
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
 * 圈子适配器
 * 
 * 
 */
public class Circle_Home_Adapter extends BaseAdapter {

	private List<Circle_HomeBean> mCircle_HomeBeanList;
	private Context context;
	/**
	 * Replaced with a new dialog on every showDialog call.
	 */
	private EmbellishDialog dialog;
	public Circle_Home_Adapter(List<Circle_HomeBean> mCircle_HomeBeanList,
			Context mCtx) {

		this.mCircle_HomeBeanList = mCircle_HomeBeanList;
		this.context = mCtx;
	}

	@Override
	public int getCount() {

		// A null list is treated as empty and gives zero rows.
		return mCircle_HomeBeanList != null && mCircle_HomeBeanList.size() > 0 ? mCircle_HomeBeanList.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return mCircle_HomeBeanList != null && mCircle_HomeBeanList.size() > 0 ? mCircle_HomeBeanList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// Row position serves as the item id.
		return mCircle_HomeBeanList != null && mCircle_HomeBeanList.size() > 0 ? position
				: 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {

		ViewHolder holder;
		// Fresh rows are inflated and their views cached in a ViewHolder tag; recycled rows reuse
		// the cached holder.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.circle_home_item_layout, null);
			holder = new ViewHolder();

			holder.circleImg = (CircleAvatarImageView) converView
					.findViewById(R.id.home_circle_img);
			
			holder.circleName = (TextView) converView
					.findViewById(R.id.home_circle_name);
			
			holder.circlefollowNum = (TextView) converView
					.findViewById(R.id.home_follow_Num);
			
			holder.circleCardNum = (TextView) converView
					.findViewById(R.id.home_card_Num);
			
			holder.circleIsFollow = (TextView) converView
					.findViewById(R.id.home_isfollow);

			holder.isAuthentication = (ImageView) converView
					.findViewById(R.id.is_Authentication);
			
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		if (mCircle_HomeBeanList != null && mCircle_HomeBeanList.size() > 0) {

			final Circle_HomeBean bean = mCircle_HomeBeanList.get(position);

			// Only a non-empty picture URL is handed to the image loader, with the application's
			// default display options.
			if (!bean.getPicUrl().equals("")) {
				DisplayImageOptions options = DSApplication.getInst()
						.getDefaultDisplayImageOptions();
				String img_Url = bean.getPicUrl();
				ImageLoader.getInstance().displayImage(img_Url,
						holder.circleImg, options);
			} else {
				// 没有图片的圈子：换回默认图，也不让这一行之前的加载再显示出来
				ImageLoader.getInstance().cancelDisplayTask(holder.circleImg);
				holder.circleImg.setImageResource(R.drawable.pic);
			}

			holder.circleName.setText(""+bean.getName());
			holder.circlefollowNum.setText("关注:"+bean.getFollowNum());
			holder.circleCardNum.setText("帖子:"+bean.getCardNum());
			
			if(bean.getIsAuthentication().equals("1")) {
				
				holder.isAuthentication.setVisibility(View.VISIBLE);
			}else {
				
				// INVISIBLE rather than GONE, so the badge's space is kept and the row layout does
				// not shift between verified and unverified circles.
				holder.isAuthentication.setVisibility(View.INVISIBLE);
			}
			
			// Follow flag "1" shows the followed text with the normal background; any other value
			// shows the follow prompt with the pressed background.
			if (bean.getIsFollow().equals("1")) {

				holder.circleIsFollow.setText("已关注");
				holder.circleIsFollow
						.setBackgroundResource(R.drawable.login_btn_shape_nomal);
			} else {
				holder.circleIsFollow.setText("关注");
				holder.circleIsFollow
						.setBackgroundResource(R.drawable.login_btn_shape_press);
			}
			
			holder.circleIsFollow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Read at tap time, so a login made after the row was bound is picked up.
					String UserId = PreferenceUtils.getPrefString(context, "userId", "0");
					String CircleId = bean.getId();
					
					// A user id of "0" means none is stored; either check failing opens the login
					// prompt instead of sending a request.
					if(UserId.equals("0") || CircleId.equals("")) {
						
						showDialog();
					}else {
					
						if(bean.getIsFollow().equals("1")) {
							
							// The flag is flipped before the request; the button text only changes
							// when notifyDataSetChanged rebinds the row, which happens only on a
							// "0" reply.
							bean.setIsFollow("0");
							
							HttpUtils http = new HttpUtils();
							
							RequestParams params = new RequestParams();
							
							params.addBodyParameter("user_id", UserId);
							params.addBodyParameter("circle_id", CircleId);
							
							http.send(HttpRequest.HttpMethod.POST, "http://api.circle.example/Circle/FollowCircleDelect", params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException exception, String message) {
									Log.e("dx", "取消圈子关注失败");
									// Restores the followed flag because the unfollow request did
									// not reach the server.
									bean.setIsFollow("1");
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									
									String code = "";
									String msg = "";
									JSONObject jsonObject2;
									try {
										// A parse failure leaves code empty, so it is handled like
										// a rejected request.
										jsonObject2 = new JSONObject(responseInfo.result.toString());
										code = jsonObject2.optString("code");
										msg = jsonObject2.optString("msg");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
									if(code.equals("0")) {
										Toast.makeText(context, "已取消圈子关注", Toast.LENGTH_SHORT).show();
										notifyDataSetChanged();
									} else {
										// Any code other than "0" undoes the local flip; no redraw
										// follows, so the row keeps showing its earlier state.
										bean.setIsFollow("1");
									}
								}
							});
						}else {

							// Follow path, mirroring unfollow: mark followed now, send, and undo
							// the flag if the request fails or the reply is rejected.
							bean.setIsFollow("1");
							
							HttpUtils http = new HttpUtils();
							
							RequestParams params = new RequestParams();
							
							params.addBodyParameter("user_id", UserId);
							params.addBodyParameter("circle_id", CircleId);
							
							http.send(HttpRequest.HttpMethod.POST, "http://api.circle.example/Circle/FollowCircle", params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException exception, String message) {
									Log.e("dx", "圈子关注失败");
									bean.setIsFollow("0");
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									
									String code = "";
									String msg = "";
									JSONObject jsonObject2;
									try {
										jsonObject2 = new JSONObject(responseInfo.result.toString());
										code = jsonObject2.optString("code");
										msg = jsonObject2.optString("msg");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
									// Only an accepted follow redraws the list, so the button
									// switches to the followed style.
									if(code.equals("0")) {
										Toast.makeText(context, "圈子关注成功", Toast.LENGTH_SHORT).show();
										notifyDataSetChanged();
									} else {
										// Rejected or unreadable reply: the flag returns to "0"
										// without a redraw.
										bean.setIsFollow("0");
									}
								}
							});
						}
					}
				}
			});
		}
		return converView;
	}
	class ViewHolder {

		CircleAvatarImageView circleImg;
		ImageView isAuthentication;
		TextView circleName,circlefollowNum,circleCardNum,circleIsFollow;
	}
	
	/**
	 * 跳转登陆提示框
	 */
	private void showDialog() {
		// Cancel does nothing but close; confirm starts LoginActivity with a flag extra of "3".
		dialog = new EmbellishDialog(context, 3,
				new EmbellishDialog.CancelButtonOnClickListener() {

					@Override
					public void cancelButtonOnClick() {

					}
				}, new EmbellishDialog.ConfirmButtonOnClickListener() {

					@Override
					public void confirmButtonOnClick() {

						Intent it = new Intent(context, LoginActivity.class);
						it.putExtra("flag", "3");
						context.startActivity(it);
					}
				});
		// Touches outside the dialog do not dismiss it, so the user has to choose one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("请登录");
		dialog.setContent("确定要跳转登录？");
		dialog.show();
	}
}
