/*
 * Shows the logged-in user's collected news articles in a pull-to-refresh list, and a tap on a row
 * opens that article in NewsActivity. The user id is read from preferences when the view is built,
 * and "0" means nobody is logged in, so each loading path then only shows a toast. loadListData
 * fetches page 1 and replaces both the list and its adapter. onLoadMore raises intpage, and
 * loadListMore appends that page to the same list. Refresh and load-more gestures wait two seconds
 * through mHandler, which initView creates, so initView must have run before either gesture
 * arrives.
 */
package com.zenratro.school.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.activity.NewsActivity;
import com.zenratro.school.adapter.Home_HotToday_Adapter;
import com.zenratro.school.bean.TodayHotList_Bean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.zenratro.school.view.XListView;
import com.zenratro.school.widget.ViewPageFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏咨询
 * 
 */
@SuppressLint("InflateParams")
public class Mine_Collection_ConsultationFragment extends ViewPageFragment
		implements View.OnClickListener, XListView.IXListViewListener {

	private View view;
	private Context mContext;

	/**
	 * Read once in onCreateView with a default of "0", which every loading path below treats as
	 * not logged in.
	 */
	private String UserId;

	private Handler mHandler;

	private TextView mCollect_News_Msg; // 收藏为空提示消息

	// 收藏咨询变量
	private XListView mConsultation_listview;
	/**
	 * Replaced, not refilled, by each page-1 response; loadListMore appends to whichever list
	 * object is current, which is the one the latest adapter was built with.
	 */
	private List<TodayHotList_Bean> mHotTodayList = new ArrayList<TodayHotList_Bean>();
	// 今日热点
	private Home_HotToday_Adapter mTodayAdapter;
	private static int refreshCnt = 0;

	private int start = 0;
	/**
	 * Number of the last page requested: reset to 1 on resume and refresh, and raised by one
	 * before each load-more request.
	 */
	int intpage = 1;
	String Page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mine_my_colection_consultation_layout,
				null);
		mContext = getActivity();
		UserId = PreferenceUtils.getPrefString(mContext, "userId", "0");

		init();

		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		// 收藏清单的模块
		mConsultation_listview = (XListView) view
				.findViewById(R.id.collection_consultation_listview);
		mCollect_News_Msg = (TextView) view.findViewById(R.id.collect_news_msg);

		mConsultation_listview.setPullLoadEnable(false);
		mConsultation_listview.setXListViewListener(this);
		mHandler = new Handler();

	}

	@Override
	protected void initValue() {

		// 咨询列表页面请求返回的数据
		if (UserId.equals("0")) {
			showToast("您还未登录");
		} else {
			loadListData(UserId, "1");
		}

	}

	@Override
	protected void initListener() {

		// 点击收藏列表的监听事件
		mConsultation_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position runs one ahead of the list index, so the row at position 1
						// opens mHotTodayList.get(0); the three fields reach NewsActivity under
						// the keys hotId, hotTitle and hotContent.
						String ArticleId = mHotTodayList.get(position - 1)
								.getId();
						String hTitle = mHotTodayList.get(position - 1)
								.getTitle();
						String hContent = mHotTodayList.get(position - 1)
								.getContent();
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

	}

	@Override
	public void onResume() {
		super.onResume();
		if (UserId.equals("0")) {
			showToast("您还未登录");
		} else {
			// Runs on every return to the fragment. This empties the list the current adapter
			// holds (and tells the list), and the response then swaps in a new list and adapter.
			mHotTodayList.clear();
			if (mTodayAdapter != null) {
				mTodayAdapter.notifyDataSetChanged();
			}
			intpage = 1;
			loadListData(UserId, "1");
		}
	}

	/**
	 * 加载收藏资讯刷新数据的方法
	 * 
	 * @param UserId
	 * @param page
	 */
	private void loadListData(String UserId, String page) {
		// Sends user_id and page as POST form fields; the progress dialog opened here is closed in
		// both onFailure and onSuccess, so any finished request dismisses it.
		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(mContext, "正在加载数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/Mine/InformCollect", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "收藏咨询网络请求失败,请检查网络");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(arg0.result
									.toString());
							// optString gives "" for a missing key, and a body that is not JSON
							// leaves code as "", so both cases fall through to the toast branch
							// with whatever msg was read.
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
							Log.e("dx", msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							mHotTodayList = JsonUtils.getNewsMore(result);
							// Load-more is switched on only when a page-1 response holds at least
							// 5 items; a response of 4 leaves the footer disabled.
							if (mHotTodayList.size() >= 5) {
								mConsultation_listview.setPullLoadEnable(true);
							}
							if (mHotTodayList.size() <= 0) {
								// An empty result shows the empty message, and the list gets an
								// adapter on the empty list in place of any earlier one.
								mCollect_News_Msg.setVisibility(View.VISIBLE);
								mTodayAdapter = new Home_HotToday_Adapter(
										mHotTodayList, mContext);
								mConsultation_listview
										.setAdapter(mTodayAdapter);
							} else {
								mTodayAdapter = new Home_HotToday_Adapter(
										mHotTodayList, mContext);
								mConsultation_listview
										.setAdapter(mTodayAdapter);
							}
						} else {
							showToast(msg);
						}

						ShowUtils.stopProgressDialog();
					}
				});
	}

	private void onLoad() {
		// Ends both the pull-down header and the load-more footer state, and stamps the header
		// with the current local time.
		mConsultation_listview.stopRefresh();
		mConsultation_listview.stopLoadMore();
		mConsultation_listview.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		// The 2000 ms delay runs on the handler's thread; onLoad follows right after the request
		// is sent, so the header closes before the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Page = "1";
				intpage = 1;

				if (UserId.equals("0")) {
					showToast("您还未登录");
				} else {
					loadListData(UserId, "1");
					onLoad();
					showToast("资讯已刷新");
				}
				
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// The page number rises as soon as the gesture fires: after a refresh intpage is 1, so the
		// first load-more asks for page 2 and the next one asks for page 3.
		intpage++;
		Page = String.valueOf(intpage);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (UserId.equals("0")) {
					showToast("您还未登录");
				} else {
					loadListMore(UserId, Page);
					// This notify runs before the asynchronous response; the new rows are added
					// and notified again inside loadListMore's onSuccess.
					mTodayAdapter.notifyDataSetChanged();
					onLoad();
				}
				
			}
		}, 2000);
	}

	/**
	 * 收藏资讯刷新更多数据的方法
	 * 
	 * @param UserId
	 * @param page
	 */
	private void loadListMore(String UserId, String page) {
		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(mContext, "正在加载数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/Mine/InformCollect", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "网络请求失败,收藏咨询更多");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						String code = "";
						String msg = "";
						List<TodayHotList_Bean> moreList = new ArrayList<TodayHotList_Bean>();
						try {
							JSONObject jsonObject = new JSONObject(arg0.result
									.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
							Log.e("dx", msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							/**
							 * 用moreList接收返回数据,再统一添加到集合中
							 */
							moreList.clear();
							moreList = JsonUtils.getNewsMore(result);

							// An empty page is taken as the end of the collection and only shows a
							// toast, while intpage keeps its raised value for the next gesture.
							if (moreList.size() > 0 && moreList != null) {
								// 把加载更多的数据放入列表中
								for (int i = 0; i < moreList.size(); i++) {
									mHotTodayList.add(moreList.get(i));
								}
								mTodayAdapter.notifyDataSetChanged();
							} else {
								/**
								 * 表明已经到最后一页了
								 */
								showToast("已无更多收藏资讯");
							}
						} else {
							// 后台返回错误
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

}
