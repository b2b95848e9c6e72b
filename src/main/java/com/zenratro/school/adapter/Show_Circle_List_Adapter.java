/*
 * Binds a list of Show_Circle_Bean posts into list rows and, when ismaster is "1", wires buttons
 * that pin, unpin, feature, unfeature and delete each post through POST requests. Every action
 * sends circle_id, article_id and the saved userId, and shows a progress dialog that either
 * callback closes. When the reply code is "0", the callback changes the bean in place or removes
 * it from the list, then calls notifyDataSetChanged so getView redraws rows from the new state.
 * When ismaster is "0", only read-only pinned and featured badges are shown, and row views are
 * cached by position rather than recycled through convertView.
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
import com.zenratro.school.bean.Show_Circle_Bean;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.zenratro.school.widget.CircleAvatarImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Show_Circle_List_Adapter extends BaseAdapter {

	/**
	 * Holds the caller's list object itself, so the delete callback and, when isVery is "3", the
	 * unfeature callback remove beans from that same list.
	 */
	private List<Show_Circle_Bean> mShowBeanList;
	private Context context;
	/**
	 * "1" enables the moderation buttons and "0" shows only badges; any other value leaves the
	 * flag views as inflated and attaches no click handlers.
	 */
	private String ismaster="";
	/**
	 * Sent as circle_id with every request this adapter makes.
	 */
	private String CircleId="";
	/**
	 * Only the value "3" is checked; with it, a successful unfeature also drops the post from the
	 * list.
	 */
	private String isVery="";
	
	public Show_Circle_List_Adapter(List<Show_Circle_Bean> mShowBeanList,
			Context context,String ismaster,String CircleId,String isVery) {
		this.mShowBeanList = mShowBeanList;
		this.context = context;
		this.ismaster=ismaster;
		this.CircleId=CircleId;
		this.isVery=isVery;
	}
	
	@Override
	public int getCount() {
		// A null or empty list yields 0; otherwise the list size.
		return mShowBeanList != null ? mShowBeanList.size() > 0 ? mShowBeanList
				.size() : 0 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise the bean at that position.
		return mShowBeanList != null ? mShowBeanList.size() > 0 ? mShowBeanList
				.get(position) : null : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, or 0 when there is no data.
		return mShowBeanList != null ? mShowBeanList.size() > 0 ? position : 0
				: 0;
	}

	/**
	 * Keeps a row's child views so a cached row can be rebound without findViewById; the holder is
	 * stored as the row's tag.
	 */
	class ViewHolder {
		TextView tv_userName;
		CircleAvatarImageView im_userImg;
		TextView tv_lastTime;
		TextView tv_top;
		TextView tv_very;
		TextView tv_delete;
		TextView tv_title;
		TextView tv_content;
		ImageView iv_cardImg;
		TextView tv_assess;
		TextView tv_commentNum;
		TextView tv_collect;
	}

	/**
	 * Maps each position to the row view built for it; entries are added and never removed, so
	 * each position keeps its own view for the adapter's lifetime.
	 */
	private HashMap<Integer, View> mViewMap = new HashMap<Integer, View>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder holder;
		// Reuses only the view cached for this exact position; convertView from the list is never
		// used, so each new position inflates a fresh row.
		if (mViewMap.containsKey(position) && mViewMap.get(position) != null) {
			view = mViewMap.get(position);
			holder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.circle_card_item_layout, null);
			holder = new ViewHolder();

			holder.tv_userName = (TextView) view
					.findViewById(R.id.item_user_name);
			holder.im_userImg = (CircleAvatarImageView) view
					.findViewById(R.id.item_user_img);
			holder.tv_lastTime = (TextView) view
					.findViewById(R.id.item_user_date);
			holder.tv_top = (TextView) view.findViewById(R.id.item_top);
			holder.tv_very = (TextView) view.findViewById(R.id.item_add);
			holder.tv_delete = (TextView) view.findViewById(R.id.item_delete);
			holder.tv_title = (TextView) view.findViewById(R.id.item_card_title);
			holder.tv_content = (TextView) view
					.findViewById(R.id.item_card_introduce);
			holder.iv_cardImg = (ImageView) view.findViewById(R.id.item_img);
			holder.tv_assess = (TextView) view
					.findViewById(R.id.item_readNum);
			holder.tv_commentNum = (TextView) view
					.findViewById(R.id.item_commentNum);
			holder.tv_collect = (TextView) view
					.findViewById(R.id.item_collectionNum);
			// The row is cached before binding, so later calls for this position go straight to
			// the rebinding code below.
			mViewMap.put(position, view);
			view.setTag(holder);
		}

		// With no data, the inflated row is returned without any text or listeners bound.
		if (mShowBeanList != null && mShowBeanList.size() > 0) {

			// Final so every listener and callback below captures this bean object and acts on it
			// even after the list changes.
			final Show_Circle_Bean bean = mShowBeanList.get(position);
			if(ismaster.equals("1")){
				holder.tv_top.setVisibility(View.VISIBLE);
				holder.tv_very.setVisibility(View.VISIBLE);
				holder.tv_delete.setVisibility(View.VISIBLE);
				holder.tv_top.setText("置顶");
				holder.tv_very.setText("加精");
				holder.tv_delete.setText("删除");
				if(bean.getTop().equals("0")){// 为0时说明正常显示  还没置顶

					// The unpinned state pairs the pressed drawable with the tab-title colour for
					// the three counters; the pinned branch uses the normal drawable and the
					// parent colour.
					holder.tv_top.setBackgroundResource(R.drawable.flag_type_top_press);
					holder.tv_assess.setTextColor(context.getResources().getColor(R.color.home_text_tab_title));
					holder.tv_commentNum.setTextColor(context.getResources().getColor(R.color.home_text_tab_title));
					holder.tv_collect.setTextColor(context.getResources().getColor(R.color.home_text_tab_title));
					holder.tv_top.setText("置顶");
					// Each bind replaces the previous listener, so a click always runs the action
					// that matches the state at the last bind.
					holder.tv_top.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							Log.e("dx", bean.getLastTime()+"<-------------");
							String articleId=bean.getId();
							// Falls back to "0" when no userId has been saved.
							String UserId = PreferenceUtils.getPrefString(context, "userId", "0");//用户id
							HttpUtils http = new HttpUtils();
							
							// Opened before sending; both onFailure and onSuccess close it, so
							// every path ends the dialog.
							ShowUtils.startProgressDialog(context, "帖子置顶...");
							RequestParams params = new RequestParams();
							params.addBodyParameter("circle_id", CircleId);// 圈子id
							params.addBodyParameter("article_id", articleId);// 当前点击帖子的id
							params.addBodyParameter("user_id", UserId);// 当前用户id
									
							http.send(HttpRequest.HttpMethod.POST, "https://api.circle.example/Article/top", params,
									new RequestCallBack<String>() {
										@Override
										public void onFailure(HttpException arg0,
												String arg1) {
											Toast.makeText(context, "网络请求失败,请检查网络", Toast.LENGTH_SHORT).show();
											ShowUtils.stopProgressDialog();
										}
										@Override
										public void onSuccess(ResponseInfo<String> arg0) {
											// For a reply {"code":"0","msg":"ok"}, optString gives
											// "0" and the success branch runs; a numeric code 1
											// also reads as "1".
											JSONObject jsonObject = null;
											String code="";
											String msg="";
											// If the body is not JSON, the exception is only
											// printed and code stays "", so the else branch runs
											// with an empty msg.
											try {
												jsonObject = new JSONObject(arg0.result.toString());
												code=jsonObject.optString("code");
												msg=jsonObject.optString("msg");											
											} catch (JSONException e) {
												e.printStackTrace();
											}
											if(code.equals("0")){												
												Toast.makeText(context, "帖子已置顶", Toast.LENGTH_SHORT).show();
												// After this change and the redraw, getView takes
												// the pinned branch, so the label becomes 已置顶 and
												// the listener switches to the unpin request.
												bean.setTop("1");
												notifyDataSetChanged();
											}else{
												// Shows the server's msg text; when msg is missing,
												// optString gives "" and the toast is blank.
												Toast.makeText(context,""+ msg, Toast.LENGTH_SHORT).show();
											}
											ShowUtils.stopProgressDialog();
										}
									});
						}
					});
		}else if(bean.getTop().equals("1")){// 为1时说明置顶过了

			// Pinned rows get the normal drawable and the parent colour on their counters, the
			// reverse of the unpinned styling above.
			holder.tv_top.setBackgroundResource(R.drawable.card_flag_type_normal);
			holder.tv_assess.setTextColor(context.getResources().getColor(R.color.home_text_parent));
			holder.tv_commentNum.setTextColor(context.getResources().getColor(R.color.home_text_parent));
			holder.tv_collect.setTextColor(context.getResources().getColor(R.color.home_text_parent));
			holder.tv_top.setText("已置顶");
			// Sends the same three parameters as the pin request but to the cancel endpoint, and
			// always shows a fixed failure text instead of the server's msg.
			holder.tv_top.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String articleId=bean.getId();
							String UserId = PreferenceUtils.getPrefString(context, "userId", "0");//用户id
							HttpUtils http = new HttpUtils();
							
							ShowUtils.startProgressDialog(context, "取消置顶...");
							RequestParams params = new RequestParams();
							params.addBodyParameter("circle_id", CircleId);// 圈子id
							params.addBodyParameter("article_id", articleId);// 当前点击帖子的id
							params.addBodyParameter("user_id", UserId);// 当前用户id
									
							http.send(HttpRequest.HttpMethod.POST, "https://api.circle.example/Article/TopCancel", params,
									new RequestCallBack<String>() {
										@Override
										public void onFailure(HttpException arg0,
												String arg1) {
											Toast.makeText(context, "网络请求失败,请检查网络", Toast.LENGTH_SHORT).show();
											ShowUtils.stopProgressDialog();
										}
										@Override
										public void onSuccess(ResponseInfo<String> arg0) {
											JSONObject jsonObject = null;
											String code="";
											String msg="";
											try {
												jsonObject = new JSONObject(arg0.result.toString());
												code=jsonObject.optString("code");
												msg=jsonObject.optString("msg");											
											} catch (JSONException e) {
												e.printStackTrace();
											}
											if(code.equals("0")){												
												Toast.makeText(context, "帖子已取消置顶", Toast.LENGTH_SHORT).show();
												// Resetting to "0" sends the next bind back to the
												// unpinned branch and its pin listener.
												bean.setTop("0");
												notifyDataSetChanged();
											}else{
												Toast.makeText(context, "取消置顶失败", Toast.LENGTH_SHORT).show();
											}
											ShowUtils.stopProgressDialog();
										}
									});
						}
					});
		}	
			if(bean.getVery().equals("0")){//为0时说明 正常显示的圈子 还没有加精
				// Unfeatured rows get the pressed drawable; a click asks the server to feature the
				// post.
				holder.tv_very.setBackgroundResource(R.drawable.flag_type_very_press);
				holder.tv_very.setText("加精");
				holder.tv_very.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {

							String articleId=bean.getId();
							String UserId = PreferenceUtils.getPrefString(context, "userId", "0");//用户id
							HttpUtils http = new HttpUtils();
							
							ShowUtils.startProgressDialog(context, "帖子加精...");
							RequestParams params = new RequestParams();
							params.addBodyParameter("circle_id", CircleId);// 圈子id
							params.addBodyParameter("article_id", articleId);// 当前点击帖子的id
							params.addBodyParameter("user_id", UserId);// 当前用户id
									
							http.send(HttpRequest.HttpMethod.POST, "https://api.circle.example/Article/Very", params,
									new RequestCallBack<String>() {
										@Override
										public void onFailure(HttpException arg0,
												String arg1) {
											Toast.makeText(context, "网络请求失败,请检查网络", Toast.LENGTH_SHORT).show();
											ShowUtils.stopProgressDialog();
										}
										@Override
										public void onSuccess(ResponseInfo<String> arg0) {
											JSONObject jsonObject = null;
											String code="";
											String msg="";
											try {
												jsonObject = new JSONObject(arg0.result.toString());
												code=jsonObject.optString("code");
												msg=jsonObject.optString("msg");											
											} catch (JSONException e) {
												e.printStackTrace();
											}
											if(code.equals("0")){												
												Toast.makeText(context, "帖子加精成功", Toast.LENGTH_SHORT).show();
												// Setting "1" makes the next bind take the featured
												// branch, where the label reads 已加精 and a click
												// cancels the feature.
												bean.setVery("1");
												notifyDataSetChanged();
											}else{
												Toast.makeText(context, "帖子加精失败", Toast.LENGTH_SHORT).show();
											}
											ShowUtils.stopProgressDialog();
										}
									});
					}
				});
			}else if(bean.getVery().equals("1")){//为1时说明 加精的圈子
				
				if(isVery.equals("3")){// 取消加精成功后从列表中移除该帖
					// The styling and request match the else branch below; only the success
					// handling differs.
					holder.tv_very.setBackgroundResource(R.drawable.card_flag_type_normal);
					holder.tv_very.setText("已加精");
					holder.tv_very.setOnClickListener(new View.OnClickListener() {								
								@Override
								public void onClick(View v) {
									String articleId=bean.getId();
									String UserId = PreferenceUtils.getPrefString(context, "userId", "0");//用户id
									HttpUtils http = new HttpUtils();
									
									ShowUtils.startProgressDialog(context, "取消加精...");
									RequestParams params = new RequestParams();
									params.addBodyParameter("circle_id", CircleId);// 圈子id
									params.addBodyParameter("article_id", articleId);// 当前点击帖子的id
									params.addBodyParameter("user_id", UserId);// 当前用户id
											
									http.send(HttpRequest.HttpMethod.POST, "https://api.circle.example/Article/VeryCancel", params,
											new RequestCallBack<String>() {
												@Override
												public void onFailure(HttpException arg0,
														String arg1) {
													Toast.makeText(context, "网络请求失败,请检查网络", Toast.LENGTH_SHORT).show();
													ShowUtils.stopProgressDialog();
												}
												@Override
												public void onSuccess(ResponseInfo<String> responseInfo) {
													JSONObject jsonObject = null;
													String code="";
													String msg="";
													try {
														jsonObject = new JSONObject(responseInfo.result.toString());
														code=jsonObject.optString("code");
														msg=jsonObject.optString("msg");											
													} catch (JSONException e) {
														e.printStackTrace();
													}
													if(code.equals("0")){												
														Toast.makeText(context, "取消加精成功", Toast.LENGTH_SHORT).show();
														// The bean is marked unfeatured and then removed, so
														// it no longer appears in the list after the redraw.
														bean.setVery("0");
														
														Log.e("dx", "pppppppppppppppppppppppppppp");
														// List.remove(Object) drops the first element equal
														// to this bean; the following notifyDataSetChanged
														// makes getCount report the smaller size.
														mShowBeanList.remove(bean);
														
														notifyDataSetChanged();
													}else{
														Toast.makeText(context, "取消加精失败", Toast.LENGTH_SHORT).show();
													}
													ShowUtils.stopProgressDialog();
												}
											});
								}
					});
				}else{

					// Outside isVery "3", an unfeatured post stays in the list and simply returns
					// to the feature button on the next bind.
					holder.tv_very.setBackgroundResource(R.drawable.card_flag_type_normal);
					holder.tv_very.setText("已加精");
					holder.tv_very.setOnClickListener(new View.OnClickListener() {								
								@Override
								public void onClick(View v) {
									String articleId=bean.getId();
									String UserId = PreferenceUtils.getPrefString(context, "userId", "0");//用户id
									HttpUtils http = new HttpUtils();
									
									ShowUtils.startProgressDialog(context, "取消加精...");
									RequestParams params = new RequestParams();
									params.addBodyParameter("circle_id", CircleId);// 圈子id
									params.addBodyParameter("article_id", articleId);// 当前点击帖子的id
									params.addBodyParameter("user_id", UserId);// 当前用户id
											
									http.send(HttpRequest.HttpMethod.POST, "https://api.circle.example/Article/VeryCancel", params,
											new RequestCallBack<String>() {
												@Override
												public void onFailure(HttpException arg0,
														String arg1) {
													Toast.makeText(context, "网络请求失败,请检查网络", Toast.LENGTH_SHORT).show();
													ShowUtils.stopProgressDialog();
												}
												@Override
												public void onSuccess(ResponseInfo<String> arg0) {
													JSONObject jsonObject = null;
													String code="";
													String msg="";
													try {
														jsonObject = new JSONObject(arg0.result.toString());
														code=jsonObject.optString("code");
														msg=jsonObject.optString("msg");											
													} catch (JSONException e) {
														e.printStackTrace();
													}
													if(code.equals("0")){												
														Toast.makeText(context, "取消加精成功", Toast.LENGTH_SHORT).show();
														// Only the flag changes here; the row stays and
														// redraws with the feature action.
														bean.setVery("0");
														notifyDataSetChanged();
													}else{
														Toast.makeText(context, "取消加精失败", Toast.LENGTH_SHORT).show();
													}
													ShowUtils.stopProgressDialog();
												}
											});
								}
							});
				}
			}
		// The delete handler is attached only in the master branch, and it runs without any
		// confirmation step before sending.
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					String articleId=bean.getId();
					String UserId = PreferenceUtils.getPrefString(context, "userId", "0");//用户id
					HttpUtils http = new HttpUtils();
					
					ShowUtils.startProgressDialog(context, "删除帖子...");
					RequestParams params = new RequestParams();
					params.addBodyParameter("circle_id", CircleId);// 圈子id
					params.addBodyParameter("article_id", articleId);// 当前点击帖子的id
					params.addBodyParameter("user_id", UserId);// 当前用户id
					
					// Logs the three request values, comma separated, under the dx tag.
					Log.e("dx", CircleId+","+articleId+","+UserId);
							
					http.send(HttpRequest.HttpMethod.POST, "https://api.circle.example/Article/delete", params,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Toast.makeText(context, "网络请求失败,请检查网络", Toast.LENGTH_SHORT).show();
									ShowUtils.stopProgressDialog();
								}
								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									JSONObject jsonObject = null;
									String code="";
									String msg="";
									try {
										jsonObject = new JSONObject(arg0.result.toString());
										code=jsonObject.optString("code");
										msg=jsonObject.optString("msg");											
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if(code.equals("0")){												
										Toast.makeText(context, "帖子删除成功", Toast.LENGTH_SHORT).show();
										// Removes the bean from the shared list; the redraw then
										// shrinks the row count by one.
										mShowBeanList.remove(bean);
										notifyDataSetChanged();
									}else{
										Toast.makeText(context, "帖子删除失败", Toast.LENGTH_SHORT).show();
									}
									ShowUtils.stopProgressDialog();
								}
							});
				}
			});
		}else if(ismaster.equals("0")){
			// Non-master rows only restyle the delete view with check_bg; its visibility and click
			// listener are left unchanged here.
			holder.tv_delete.setBackgroundResource(R.drawable.check_bg);
			if(bean.getTop().equals("0")){
				// An unpinned post hides the top badge and keeps the tab-title colour on its
				// counters.
				holder.tv_top.setVisibility(View.GONE);
				holder.tv_top.setBackgroundResource(R.drawable.check_bg);
				holder.tv_assess.setTextColor(context.getResources().getColor(R.color.home_text_tab_title));
				holder.tv_commentNum.setTextColor(context.getResources().getColor(R.color.home_text_tab_title));
				holder.tv_collect.setTextColor(context.getResources().getColor(R.color.home_text_tab_title));
			}else if(bean.getTop().equals("1")){
				// A pinned post shows a 顶 badge and the parent colour, the same colour the master
				// view uses for pinned rows.
				holder.tv_top.setVisibility(View.VISIBLE);
				holder.tv_top.setText("顶");
				holder.tv_top.setBackgroundResource(R.drawable.flag_type_top_press);
				holder.tv_assess.setTextColor(context.getResources().getColor(R.color.home_text_parent));
				holder.tv_commentNum.setTextColor(context.getResources().getColor(R.color.home_text_parent));
				holder.tv_collect.setTextColor(context.getResources().getColor(R.color.home_text_parent));
			}
			
			// The featured badge is hidden unless very is "1", in which case it reads 精.
			if(bean.getVery().equals("0")){
				holder.tv_very.setVisibility(View.GONE);
				holder.tv_very.setBackgroundResource(R.drawable.check_bg);
			}else if(bean.getVery().equals("1")){
				holder.tv_very.setVisibility(View.VISIBLE);
				holder.tv_very.setBackgroundResource(R.drawable.flag_type_very_press);
				holder.tv_very.setText("精");
			
			}
		}
				// The avatar loads only for a non-empty URL; an empty one leaves whatever image
				// the view already showed.
				if (!bean.getUserImg().equals("")) {
					String img_Url=bean.getUserImg();
					ImageLoader.getInstance().displayImage(img_Url,holder.im_userImg,DSApplication.getInst().getDefaultDisplayImageOptions());
				}
				
				// Concatenating with "" turns a null field into the text "null" instead of
				// throwing.
				holder.tv_userName.setText(""+bean.getUserName());
				holder.tv_lastTime.setText(""+bean.getLastTime());
				holder.tv_title.setText(""+bean.getTitle());
				holder.tv_content.setText(""+bean.getContent());
				// Each count is shown after a fixed label, for example an assess value of 12 shows
				// as 阅读12.
				holder.tv_assess.setText("阅读"+bean.getAssess());
				holder.tv_commentNum.setText("评论"+bean.getCommentNum());
				holder.tv_collect.setText("收藏"+bean.getCollect());
				// The card image is shown only when its URL is non-null and non-empty; otherwise
				// the view is set to GONE so it takes no space.
				if(bean.getCardImg()!= null&&!bean.getCardImg().equals("")){
					holder.iv_cardImg.setVisibility(View.VISIBLE);
					String img_Url=bean.getCardImg();
					ImageLoader.getInstance().displayImage(img_Url,holder.iv_cardImg,DSApplication.getInst().getDefaultDisplayImageOptions());
				}else{
					holder.iv_cardImg.setVisibility(View.GONE);
				}
			}
		// The same view is returned whether or not it was bound, because it is cached in mViewMap
		// for this position.
		return view;
	}

}
