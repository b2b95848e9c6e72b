/*
 * Shows the signed-in user's enrolled-school list in a pull-to-refresh list and opens a school's
 * detail screen on tap. The user id comes from preferences; "0" means no one is logged in and
 * blocks every request. loadListData fetches page 1 and replaces mSchoolList and the adapter,
 * while getMore fetches later pages and appends to the same list, so getMore relies on an adapter
 * already set by a first load. Refresh and load-more are both delayed 2000 ms through mHandler
 * before they request.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Mine_Into_School_Adapter;
import com.zenratro.school.bean.Search_School_List_Bean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.zenratro.school.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的入读学校列表Activity
 * 
 */
public class Into_SchoolActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private ImageView mInto_School_Back;
	private TextView mLook_School_Msg;	//列表为空时显示的提示
	private Mine_Into_School_Adapter mAdapter;
	private XListView mInto_School;
	private Handler mHandler;
	/**
	 * Overwritten in onCreate from preferences, where a missing "userId" key yields "0".
	 */
	private String UserId = "1";
	private static int refreshCnt = 0;
	private List<Search_School_List_Bean> mSchoolList = new ArrayList<Search_School_List_Bean>();
	private String Page;
	private int start = 0;
	/**
	 * Last page number requested; load-more increments it and refresh resets it to 1.
	 */
	private int intpage = 1;			//页数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_my_into_school_layout);
		// Read before init() so that later checks against "0" see the stored value.
		UserId = PreferenceUtils.getPrefString(Into_SchoolActivity.this, "userId", "0");
		/**
		 * 初始化View
		 */
		init();
	}

	@Override
	protected void initView() {
		mInto_School_Back = (ImageView) findViewById(R.id.into_school_back);
		mInto_School = (XListView) findViewById(R.id.into_school);
		mLook_School_Msg = (TextView) findViewById(R.id.look_school_msg);
		// Load-more starts off and is only enabled once a first page returns five or more schools.
		mInto_School.setPullLoadEnable(false);
		mInto_School.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		if (UserId.equals("0")) {
			showToast("您还没有登录，请先登录");
		} else {
			/**
			 * 请求网络，获取我的入读列表
			 */
			loadListData(UserId,"1");
		}
	}

	@Override
	protected void initListener() {
		mInto_School_Back.setOnClickListener(this);
		mInto_School.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The click position is one ahead of the list index, so position 1 reads
				// mSchoolList element 0.
				String School_Id = mSchoolList.get(position - 1).getS_id();
				String School_Name = mSchoolList.get(position - 1).getS_title();
				String School_Content = mSchoolList.get(position - 1).getS_Content();
				Bundle mBundle = new Bundle();
				mBundle.putString("SchoolId", School_Id);
				mBundle.putString("SchoolName", School_Name);
				mBundle.putString("SchoolContent", School_Content);
				launchActivity(School_DetailsActivity.class, mBundle);

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.into_school_back:
			finish();
			break;
		}
	}
	
	private void loadListData(String UserId,String page){
		try{
			ShowUtils.startProgressDialog(Into_SchoolActivity.this, "正在获取数据...");
			/**
			 * 网络请求
			 */
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", UserId);
			Log.e("dx", UserId+"......");
			params.addBodyParameter("page", page);
			httpUtils.send(HttpRequest.HttpMethod.POST,"http://api.school-app.example/School/MyVisitEnroll" ,params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error,String message) {
							Log.e("dx", "Failer=" + message.toString());
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String Result = responseInfo.result;
							String code_result = ""; 
							String msg_result = ""; 
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
								code_result = jsonObject.optString("code");
								msg_result = jsonObject.optString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// If the body is not valid JSON, code_result stays "" and the else
							// branch shows an empty msg_result.
							if(code_result.equals("0")){
								//解析学校列表
								mSchoolList = JsonUtils.getSchool(Result) ;
								// A page of at least five rows is taken as a sign that more may
								// follow; e.g. 5 rows enable pull-up loading, 3 leave it off.
								if(mSchoolList.size() >= 5){
									mInto_School.setPullLoadEnable(true);
								}
								// On an empty result the hint text is shown and no adapter is set,
								// leaving mAdapter as it was.
								if (mSchoolList.size()<=0) {
									mLook_School_Msg.setVisibility(View.VISIBLE);
								}else {
									mAdapter = new Mine_Into_School_Adapter(mSchoolList, Into_SchoolActivity.this);
									mInto_School.setAdapter(mAdapter);
								}
							}else {
								showToast(msg_result);
							}
							ShowUtils.stopProgressDialog();
						}
					});
			}catch(Exception e){

			}
	}
	private void onLoad() {
		mInto_School.stopRefresh();
		mInto_School.stopLoadMore();
		mInto_School.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Page and intpage are reset so a following load-more asks for page 2 again.
				start = ++refreshCnt;
				Page = "1";							//下拉刷新，则页数为1
				intpage = 1;
				if (UserId.equals("0")) {
					showToast("您还没有登录,请先登录");
				}else{
					loadListData(UserId,"1");
					// Runs right after the request is sent, so the refresh header closes before
					// the response arrives.
					onLoad();
					showToast("学校已刷新");
				}
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the delay, so the page number advances even if the user turns out not
		// to be logged in.
		intpage++;
		Page = intpage+"";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (UserId.equals("0")) {
					showToast("您还没有登录,请先登录");
				}else{
					getMore(UserId, Page);
					// Called here and again in getMore's callback once rows are appended, since
					// the request is asynchronous.
					mAdapter.notifyDataSetChanged();
					onLoad();
				}
			}
		}, 2000);
	}
	private void getMore(String UserId,String page){
		try{
			/**
			 * 网络请求
			 */
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", UserId);
			params.addBodyParameter("page", page);
			httpUtils.send(HttpRequest.HttpMethod.POST,"http://api.school-app.example/School/MyVisitEnroll" ,params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error,String message) {
							Log.e("dx", "Failer=" + message.toString());
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String Result = responseInfo.result;
							String code_result = ""; 
							String msg_result = "";
							List<Search_School_List_Bean> mSchoolList2 = new ArrayList<Search_School_List_Bean>();
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
								code_result = jsonObject.optString("code");
								msg_result = jsonObject.optString("msg");
								Log.e("dx", msg_result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(code_result.equals("0")){
								mSchoolList2.clear();
								// Result rows are appended to mSchoolList, the list the adapter
								// holds, so notifyDataSetChanged shows them without a new adapter.
								mSchoolList2 = JsonUtils.getSchool(Result) ;
								if (mSchoolList2.size()>0) {
									for (int i = 0;i<mSchoolList2.size();i++) {
										mSchoolList.add(mSchoolList2.get(i));
									}
									mAdapter.notifyDataSetChanged();
								}else {
									// An empty page is how the end of the list is reported to the
									// user.
									showToast("没有更多学校");
								}
							}else {
								showToast(msg_result);
							}
							ShowUtils.stopProgressDialog();
						}
					});
			}catch(Exception e){

			}
	}
}
