/*
 * Shows the circle types fetched from the group service in a grid. Tapping one opens
 * Com_Create_CircleActivity with that type's id as the "groupId" extra and finishes this screen,
 * so going back from the create screen skips it. loadData runs from initValue, and each response
 * replaces mList wholesale.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Com_Circle_Type_Select_Adapter;
import com.zenratro.school.bean.Com_Seletct_CircleType_Bean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择圈子的类型
 */
public class Community_Select_CircleActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mSelect_Circle_Back;
	private GridView mCircle_Type_Girdview;
	private Com_Circle_Type_Select_Adapter mAdapter;
	private List<Com_Seletct_CircleType_Bean> mList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_select_circle_layout);
		init();
	}

	@Override
	protected void initView() {
		mSelect_Circle_Back = (ImageView)findViewById(R.id.select_circle_back);
		mCircle_Type_Girdview = (GridView)findViewById(R.id.circle_type_girdview);
	}

	@Override
	protected void initValue() {
		loadData();
	}

	@Override
	protected void initListener() {
		mSelect_Circle_Back.setOnClickListener(this);
		mCircle_Type_Girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle mBundle = new Bundle();
				// Grid positions map one to one onto mList, since the adapter is built from that
				// same list in onSuccess. No item can be tapped before the list exists.
				mBundle.putString("groupId", mList.get(position).getId());
				launchActivity(Com_Create_CircleActivity.class, mBundle);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.select_circle_back:
			finish();
			break;
		}
		
	}
	
	
	private void loadData()
	{
		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(Community_Select_CircleActivity.this, "加载数据...");
		// A POST with no body.
		http.send(HttpRequest.HttpMethod.POST, "http://circle-service.example/Group/GetGroupInfo", new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure only a log line is written, and the grid stays empty.
				Log.e("dx", "网络请求圈子分类列表失败");
				ShowUtils.stopProgressDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The whole body goes to JsonUtils, and the list it returns becomes both mList and
				// the adapter's data, so the two stay in step.
				String result = arg0.result;
				mList = new ArrayList<Com_Seletct_CircleType_Bean>();
				if(mList != null && mList.size() > 0)
				{
					mList.clear();
				}
				mList = JsonUtils.getCircleTypeList(result);
				mAdapter = new Com_Circle_Type_Select_Adapter(mList, Community_Select_CircleActivity.this);
				mCircle_Type_Girdview.setAdapter(mAdapter);
				ShowUtils.stopProgressDialog();
			}
		});
	}

}
