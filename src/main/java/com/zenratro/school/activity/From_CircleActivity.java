/*
 * Lists the circles the logged-in user follows and hands the chosen one back to the screen that
 * started this one. loadFollowData posts the user id and, on code "0", fills the list or shows the
 * empty-state text. Tapping a row, the back icon and the back key all finish with result code 3.
 * Only a tapped row adds the circle's "id" and "name" extras, so a result without them means no
 * choice was made.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Mine_MyCircle_Adapter;
import com.zenratro.school.bean.Min_MyCircle_Bean;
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

public class From_CircleActivity extends BaseActivity implements View.OnClickListener {

	private ListView mListView;
	private ImageView mFrom_Back;
	private String UserId;
	/**
	 * Returned on every exit path, whether or not a circle was chosen.
	 */
	private int resultCode = 3;
	private TextView mCard_Circle_Follow;
	/**
	 * Starts empty and is replaced by the parsed list, so row positions and mList indexes line up
	 * once the adapter is set.
	 */
	private List<Min_MyCircle_Bean> mList = new ArrayList<Min_MyCircle_Bean>();
	private Mine_MyCircle_Adapter mFollowAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.from_circle_layout);
		
		UserId = PreferenceUtils.getPrefString(From_CircleActivity.this, "userId", "0");
		init();
	}

	@Override
	protected void initView() {
		mFrom_Back = (ImageView)findViewById(R.id.from_back);
		mListView = (ListView)findViewById(R.id.from_circleList);
		mCard_Circle_Follow = (TextView)findViewById(R.id.card_circle_follow);
		
	}

	@Override
	protected void initValue() {
		loadFollowData(UserId);
		
	}

	@Override
	protected void initListener() {
		mFrom_Back.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String Id = mList.get(position).getId();
				String Name = mList.get(position).getCircleName();
				
				// The component named here is never started. setResult only carries this intent
				// back to the caller as result data.
				Intent mIntent = new Intent(From_CircleActivity.this, Show_CircleActivity.class);
				mIntent.putExtra("id", Id);
				mIntent.putExtra("name", Name);
				setResult(resultCode, mIntent);
				finish();
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.from_back:
			Intent mIntent = new Intent(From_CircleActivity.this, Show_CircleActivity.class);
			setResult(resultCode, mIntent);
			finish();
			break;
		}
	}

	// 网络加载关注圈子列表初始化数据
	private void loadFollowData(String userId) {
		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(From_CircleActivity.this, "正在加载...");
		RequestParams params = new RequestParams();
		// UserId is "0" when no one is logged in, and it is sent as is.
		params.addBodyParameter("user_id", userId);
		http.send(HttpRequest.HttpMethod.POST, "http://circle-service.example/Circle/SelfFollowCircle", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "关注圈子列表数据请求失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						String code = "";
						JSONObject jsonObject2;
						try {
							jsonObject2 = new JSONObject(arg0.result.toString());
							// If the body is not JSON, code stays empty and the failure toast is
							// shown.
							code = jsonObject2.optString("code");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							mList = JsonUtils.getMyCreateCircle(result);
							// An empty list shows mCard_Circle_Follow and sets no adapter, so the
							// list view stays blank.
							if (mList.size() <= 0) {
								mCard_Circle_Follow.setVisibility(View.VISIBLE);
							} else {
								mCard_Circle_Follow.setVisibility(View.GONE);
								mFollowAdapter = new Mine_MyCircle_Adapter(
										mList, From_CircleActivity.this);
								mListView.setAdapter(mFollowAdapter);
							}

						} else {
							showToast("关注圈子列表请求失败");
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set on the key-down of back, and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent mIntent = new Intent(From_CircleActivity.this, Show_CircleActivity.class);
			setResult(resultCode, mIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
