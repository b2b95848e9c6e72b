/*
 * Shows the signed-in user's children as list rows and offers edit and delete on each row. Stored
 * numeric codes for sex, nationality and school level are turned into display text while binding.
 * Edit opens Update_Child_MeassagActivity, passing the child's fields as extras. Delete posts the
 * user id and the child's id and name to the server; a reply code of "0" removes the bean from the
 * shared list and redraws. Any other code, or a body that is not JSON, shows the server message in
 * a toast instead.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenratro.school.R;
import com.zenratro.school.activity.Update_Child_MeassagActivity;
import com.zenratro.school.bean.Child_Msg_Bean;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心孩子信息列表适配器
 * 
 *
 */
public class Child_Msg_Adapter extends BaseAdapter {

	/**
	 * Held by reference: a successful delete removes from this same list object that the caller
	 * supplied.
	 */
	private List<Child_Msg_Bean> mChildList;
	private Context context;

	public Child_Msg_Adapter(List<Child_Msg_Bean> mChildList, Context mCtx) {

		this.mChildList = mChildList;
		this.context = mCtx;
	}

	@Override
	public int getCount() {
		// Returns zero for a null list as well as an empty one.
		return mChildList != null && mChildList.size() > 0 ? mChildList.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return mChildList != null && mChildList.size() > 0 ? mChildList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the item id.
		return mChildList != null && mChildList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {

		ViewHolder holder;
		// New views are inflated and their child views cached in a ViewHolder tag; recycled views
		// take the holder back from the tag instead of searching again.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.child_msg_item_layout, null);
			holder = new ViewHolder();

			holder.tv_name = (TextView) converView.findViewById(R.id.child_Name);
			holder.tv_sex = (TextView) converView.findViewById(R.id.child_sex);
			holder.tv_nationality = (TextView) converView.findViewById(R.id.child_nationality);
			holder.tv_school = (TextView) converView.findViewById(R.id.child_school);
			holder.tv_grade = (TextView) converView.findViewById(R.id.child_grade);
			holder.update = (TextView) converView.findViewById(R.id.child_update);
			holder.delete = (TextView) converView.findViewById(R.id.child_delete);

			converView.setTag(holder);

		} else {

			holder = (ViewHolder) converView.getTag();
		}

		if (mChildList != null && mChildList.size() > 0) {

			final Child_Msg_Bean bean = mChildList.get(position);

			holder.tv_name.setText(""+bean.getChildName());
			holder.tv_school.setText(""+bean.getChildSchool());
			
			// Sex "1" shows male and "2" female; nationality "1" shows Chinese and "2" foreign.
			if(bean.getChildSex().equals("1")) {
				holder.tv_sex.setText("男");
			}else if(bean.getChildSex().equals("2")) {
				holder.tv_sex.setText("女");
			}

			if(bean.getChildNationality().equals("1")) {
				holder.tv_nationality.setText("中国");
			}else if(bean.getChildNationality().equals("2")) {
				holder.tv_nationality.setText("外国");
			}
			
			// Grade codes 1 to 4 map to primary, junior high, senior high and preschool, in that
			// order.
			if(bean.getChildGrade().equals("1")) {
				holder.tv_grade.setText("小学");
			}else if(bean.getChildGrade().equals("2")) {
				holder.tv_grade.setText("初中");
			}else if(bean.getChildGrade().equals("3")) {
				holder.tv_grade.setText("高中");
			}else if(bean.getChildGrade().equals("4")) {
				holder.tv_grade.setText("学前教育(幼儿园)");
			}
			
			holder.update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//跳转到修改孩子信息页面
					Intent it = new Intent(context, Update_Child_MeassagActivity.class);
					// The extras are read from the list at this position when the button is
					// tapped, not from the bean captured while binding.
					it.putExtra("id", mChildList.get(position).getId());
					it.putExtra("name", mChildList.get(position).getChildName());
					it.putExtra("sex", mChildList.get(position).getChildSex());
					it.putExtra("nationality", mChildList.get(position).getChildNationality());
					it.putExtra("schoolName", mChildList.get(position).getChildSchool());
					it.putExtra("grade", mChildList.get(position).getChildGrade());
					context.startActivity(it);

				}
			});

			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The stored user id is sent as it is, including the default "0" when none is
					// saved; there is no login check before deleting.
					String UserId = PreferenceUtils.getPrefString(context, "userId", "0");
					String ChildId = mChildList.get(position).getId();
					String ChildName = mChildList.get(position).getChildName();
					HttpUtils http = new HttpUtils();
					ShowUtils.startProgressDialog(context, "删除孩子信息...");

					RequestParams params = new RequestParams();
					params.addBodyParameter("user_id", UserId);
					params.addBodyParameter("id", ChildId);
					params.addBodyParameter("name", ChildName);

					http.send(HttpRequest.HttpMethod.POST,"http://api.circle.example/User/DeleteChildrenInfo", params,
									new RequestCallBack<String>() {

										@Override
										public void onFailure(HttpException exception, String message) {
											Toast.makeText(context, "网络请求失败,请检查网络", Toast.LENGTH_SHORT).show();
											ShowUtils.stopProgressDialog();
										}

										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {

											// Code and msg start empty so that a JSON parse
											// failure falls through to the else branch.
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

											if (code.equals("0")) {
												// Removes the bean captured for this row (by
												// List.remove(Object)) rather than the entry at
												// position, then redraws; no success toast is shown.
												mChildList.remove(bean);
												notifyDataSetChanged();
											}else {
												
												Toast.makeText(context, ""+msg, Toast.LENGTH_SHORT).show();
											}
											// Closed after either branch; onFailure closes it too,
											// so the dialog never stays open after a reply.
											ShowUtils.stopProgressDialog();
										}
									});

				}
			});
		}
		return converView;
	}

	class ViewHolder {

		TextView tv_name, tv_sex, tv_nationality, tv_school, tv_grade, update,
				delete;
	}

}
