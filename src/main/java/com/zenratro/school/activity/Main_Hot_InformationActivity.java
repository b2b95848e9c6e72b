/*
 * Shows a pull-to-refresh list of hot news items fetched by POST from a paged server endpoint, and
 * opens NewsActivity with the tapped item's id, title and content. The first page is loaded in
 * initValue; its success handler replaces mHotTodayList and builds a new adapter over it.
 * onRefresh reloads page 1 and resets the page counters. onLoadMore fetches the next page and
 * appends it to the same list. initListener uses views found in initView, so initView must run
 * first.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Home_HotToday_Adapter;
import com.zenratro.school.bean.TodayHotList_Bean;
import com.zenratro.school.utils.JsonUtils;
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

public class Main_Hot_InformationActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private ImageView mHot_Infor_Back; // 返回
	private XListView mHot_Listview;
	private Handler mHandler;
	private Home_HotToday_Adapter mTodayAdapter;
	/**
	 * Backing list for the adapter: loadListData replaces the whole object, and loadListMore
	 * appends to whichever object is current.
	 */
	private List<TodayHotList_Bean> mHotTodayList = new ArrayList<TodayHotList_Bean>();
	private static int refreshCnt = 0;
	private int start = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_hot_information_layout);
		init();
	}

	@Override
	protected void initView() {
		mHot_Infor_Back = (ImageView) findViewById(R.id.hot_infor_back);

		mHot_Listview = (XListView) findViewById(R.id.hot_listview);
		// Load more stays off until a first-page response holds more than five items.
		mHot_Listview.setPullLoadEnable(false);
		mHot_Listview.setXListViewListener(this);
		
		mHandler = new Handler();

	}

	@Override
	protected void initValue() {
		loadListData("1");
	}

	@Override
	protected void initListener() {
		mHot_Infor_Back.setOnClickListener(this);
		
		mHot_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one from the list position, so row 1 maps to element 0 of
				// mHotTodayList.
				String ArticleId = mHotTodayList.get(position-1).getId();
				String hTitle = mHotTodayList.get(position-1).getTitle();
				String hContent = mHotTodayList.get(position-1).getContent();
				Bundle mBundle = new Bundle();
                mBundle.putString("hotId", ArticleId);
                mBundle.putString("hotTitle", hTitle);
                mBundle.putString("hotContent", hContent);
                launchActivity(NewsActivity.class, mBundle);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hot_infor_back:
			finish();
			break;
		}
	}
	
	/**
	 * Shows a progress dialog and posts the page number. On code "0" it rebuilds the list and
	 * adapter from scratch. Both callbacks stop the dialog.
	 */
	private void loadListData(String page){
		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(this, "正在加载数据");
		RequestParams params = new RequestParams();
        // 添加参数
		params.addBodyParameter("page",page);

        http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/Inform.html", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                showToast("网络请求失败,请检查网络");
                ShowUtils.stopProgressDialog();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	Log.e("dx", "......"+responseInfo.result);
            	String result = responseInfo.result;
            	
            	
            	
            	// Empty defaults mean an unparseable body fails the "0" check and reaches the
            	// toast with an empty message.
            	String Code= "";
            	String Msg = "";
            	try {
					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
					Code = jsonObject2.optString("code");
					Msg = jsonObject2.optString("msg");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
   	   		 	if (Code.equals("0")) {
					mHotTodayList = JsonUtils.getNewsMore(result);
					// For example, 5 items leave load more off and 6 turn it on.
					if (mHotTodayList.size() <= 5) {
						mHot_Listview.setPullLoadEnable(false);
					}else {
						mHot_Listview.setPullLoadEnable(true);
					}
					// A fresh adapter is bound to the new list object; loadListMore later appends
					// to this object and notifies this adapter.
					mTodayAdapter = new Home_HotToday_Adapter(mHotTodayList,Main_Hot_InformationActivity.this);
					mHot_Listview.setAdapter(mTodayAdapter);
				}else {
					showToast(Msg);
				}
   	   		 	ShowUtils.stopProgressDialog();
			}
        });


	}
	/**
	 * Ends both the refresh and load-more indicators and stamps the current time as the refresh
	 * time.
	 */
	private void onLoad() {
		mHot_Listview.stopRefresh();
		mHot_Listview.stopLoadMore();
		mHot_Listview.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting the counters makes the next load more request page 2 again.
				mPage = "1";
				intpage = 2;
				loadListData("1");
				// Runs right after the request is sent, not when the response arrives, so the
				// indicator stops before the data is shown.
				onLoad();
				showToast("资讯已刷新");
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// mPage is "1" only after a refresh, and that case maps to page 2.
				if (mPage.equals("1")) {
					loadListMore(2+"");
				}else {
					loadListMore(mPage);
				}
				onLoad();
			}
		}, 2000);
		
	}
	/**
	 * Next page number to request. After each load-more response, of any code, it is incremented
	 * and copied into mPage. Trace: intpage 2 requests "2", then becomes 3, so the next call
	 * requests "3".
	 */
	int intpage = 2;
	private String mPage = "2";

	/**
	 * Works like loadListData without a progress dialog. It appends instead of replacing, and it
	 * relies on mTodayAdapter from a successful loadListData, which is also the only path that
	 * enables load more.
	 */
	private void loadListMore(String page){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
        // 添加参数
		params.addBodyParameter("page", page);
        http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/Inform.html", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                showToast("网络请求失败,请检查网络");
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	String result = responseInfo.result;
            	
            	
            	String Code= "";
            	String Msg = "";
            	List<TodayHotList_Bean> Mmore =new ArrayList<TodayHotList_Bean>();
            	try {
					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
					Code = jsonObject2.optString("code");
					Msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
   	   		 	if (Code.equals("0")) {
   	   		 		Mmore.clear();
					Mmore = JsonUtils.getNewsMore(result);
					if (Mmore.size()>0) {
						for (int i = 0; i < Mmore.size(); i++) {
							mHotTodayList.add(Mmore.get(i));
						}
						mTodayAdapter.notifyDataSetChanged();
					}else{
						showToast("没有更多资讯");
	   	   		 		
   	   		 	
					}
				}else {
					showToast(Msg);
				}
   	   		 	// Reached on every success callback, even with no items or a non-"0" code;
   	   		 	// onFailure leaves the counter unchanged.
   	   		 	intpage++;
				mPage = intpage+"";
			}
        });
	}
}
