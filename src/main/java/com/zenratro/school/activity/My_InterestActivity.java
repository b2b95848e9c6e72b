/*
 * Shows the user's interest tags in a grid, lets the user toggle them, and uploads the selected
 * ones. On start it posts the stored user id to load the tag list, and on code "0" it replaces
 * mList and builds a new adapter over that list. Tapping a cell flips that item's IsFollow flag
 * between "0" and "1" in place and redraws the grid. The add button joins the ids of every item
 * flagged "1" and posts them, closing the screen on success. mList is shared by the load callback,
 * the click handler and the submit loop, so all three work on the list the adapter shows.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Interest_Adapter;
import com.zenratro.school.bean.Interest_Brean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *       个人中心-->兴趣标签页面
 */
public class My_InterestActivity extends BaseActivity implements View.OnClickListener{
	//返回按钮
	private ImageView mInterest_back;
	//添加按钮
	private TextView mInterest_add;
	//网格适配器
	private Interest_Adapter mAdapter;
	//标签数据实体集合
	private List<Interest_Brean> mList = new ArrayList<Interest_Brean>();
	//网格控件
	private GridView mGridView;
	//保存用户ID
	private String UserId;
	//保存添加Id
	private String AddId = new String();
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_interest_layout);
		// Falls back to "0" when no user id is stored; this value is sent as user_id in both
		// requests.
		UserId = PreferenceUtils.getPrefString(My_InterestActivity.this, "userId", "0");
		init();
	}
	@Override
	protected void initView() {
		//返回按钮
		mInterest_back = (ImageView) findViewById(R.id.interest_back);
		//添加按钮
		mInterest_add = (TextView) findViewById(R.id.interest_add);
		//网格控件
		mGridView = (GridView) findViewById(R.id.type_gridView);
	}

	@Override
	protected void initValue() {
		//加载数据
		loadListData(UserId);
	}

	@Override
	protected void initListener() {
		mInterest_back.setOnClickListener(this);
		mInterest_add.setOnClickListener(this);
		// The flag is changed on the same list object the adapter was built with, so
		// notifyDataSetChanged is enough to redraw the tapped cell.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//拿到实体数据
				Interest_Brean bean = mList.get(position);
				// IsFollow is a string flag, not a boolean; values other than "0" or "1" match
				// neither branch, so the tap does nothing.
				String IsFollow = bean.getIsFollow();
				//判断实体数据是否点击中
				if (IsFollow.equals("0")) {
					mList.get(position).setIsFollow("1");
					mAdapter.notifyDataSetChanged();
				} else if(IsFollow.equals("1")) {
					mList.get(position).setIsFollow("0");
					mAdapter.notifyDataSetChanged();
				}
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击返回到个人中心页面
		case R.id.interest_back:
			finish();
			break;
		//点击之后将选中的标签上传到服务器
        case R.id.interest_add:
        	//每次重新拼接，避免重复提交上次的Id
        	AddId = "";
        	//循环遍历集合中点击过的数据拼接成字符串
        	for(int i = 0; i < mList.size(); i++) {
        		if (mList.get(i).getIsFollow().equals("1")) {
        			// Example: if the items with ids 3 and 7 are flagged "1", AddId becomes "3,7,"
        			// and is sent with the trailing comma.
        			AddId += mList.get(i).getId() + ",";
        		}
        	}
        	// An empty AddId means no item is flagged "1", so no request is sent and a toast asks
        	// the user to pick a tag.
        	if (AddId.length() > 0) {
        		addIterestId(UserId,AddId);
        	} else {
        		showToast("您还没有选择任何标签");
        	}
			break;
		}
	}
	/*
	 * 加载数据
	 */
	private void loadListData(String UserId) {
		// The dialog opened here is closed in both onFailure and onSuccess.
		ShowUtils.startProgressDialog(My_InterestActivity.this, "正在加载数据");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/Index/interest", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.e("dx", "网络请求失败,请检查网络");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				String code = "";
				String msg = "";
				try {
					JSONObject jsonObject2 = new JSONObject(  
							responseInfo.result.toString());  
					// optString returns "" for a missing key; if parsing throws, code also stays
					// "", so the else branch shows msg, which may be empty.
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
					Log.e("dx", msg);
				} catch (JSONException e) {
					e.printStackTrace();  
				}
				if (code.equals("0")) {
					// mList is replaced rather than filled, so the adapter must be rebuilt on the
					// next line to keep the grid, the click handler and the submit loop on one
					// list.
					mList = JsonUtils.getInterest(result);
					mAdapter = new Interest_Adapter(mList,My_InterestActivity.this);
					mGridView.setAdapter(mAdapter);
				} else {
					showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
			
		});
	}
	
	/*
	 * 将用户选中的兴趣标签上传到服务器
	 */
	private void addIterestId(String UserId, String interestId) {
		ShowUtils.startProgressDialog(My_InterestActivity.this, "正在保存兴趣");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("interest_id", interestId);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/Index/addinterest", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.e("dx", "网络请求失败,请检查网络");
				ShowUtils.stopProgressDialog();
			}


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				String code = "";
				String msg = "";
				try {
					JSONObject jsonObject2 = new JSONObject(  
							responseInfo.result.toString());  
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
					Log.e("dx", msg);
				} catch (JSONException e) {
					e.printStackTrace();  
				}
				// On success the screen closes; the progress dialog is still stopped below, after
				// finish().
				if (code.equals("0")) {
					showToast("保存成功");
					finish();
				} else {
					showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
			
		});
	}
 }
