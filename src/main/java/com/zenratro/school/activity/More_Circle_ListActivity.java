/*
 * Shows a paged, pull-to-refresh list of circles for one group and type. Each page is fetched by
 * POST with the user id, group id, type and page number. initValue reads the title, type and
 * groupId from the launching Intent's extras and loads page one through loadCreateData, which
 * replaces the list and adapter. onLoadMore advances the page string and calls loadMore, which
 * appends results to mNew_List. Refresh and load-more both run two seconds after the gesture via
 * mHandler, and the page field is the cursor they share. Tapping a row passes that circle's id,
 * name and introduction to Show_CircleActivity.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Circle_Home_Adapter;
import com.zenratro.school.bean.Circle_HomeBean;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子列表
 * 
 */
public class More_Circle_ListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private ImageView mMore_Circle_Back;
	private ImageView mMore_Circle_Search;
	private XListView mMore_Circle_Listview;
	private Handler mHandler;
	/**
	 * Static, so the count carries on across instances of this activity; only onRefresh increments
	 * it.
	 */
	private static int refreshCnt = 0;

	/**
	 * Backing list for the adapter; loadCreateData swaps in a new list instance, so it also builds
	 * a new adapter, while loadMore appends to the current one.
	 */
	private List<Circle_HomeBean> mNew_List = new ArrayList<Circle_HomeBean>();
	private Circle_Home_Adapter mNew_Adapter;
	private TextView mTv_More_Title;
	private String userID;
	private int start = 0;

	private String type;
	private String groupId;
	/**
	 * Page cursor sent as the "page" body parameter; onRefresh resets it to "1" and onLoadMore
	 * advances it before each load-more request.
	 */
	private String page = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_circle_layout);
		init();
	}

	protected void initView() {

		this.mMore_Circle_Back = (ImageView) this
				.findViewById(R.id.more_circle_back);
		this.mTv_More_Title = (TextView) this.findViewById(R.id.tv_more_title);
		this.mMore_Circle_Search = (ImageView) this
				.findViewById(R.id.more_circle_search);
		this.mMore_Circle_Listview = (XListView) this
				.findViewById(R.id.more_circle_listview);
		// Load-more starts enabled; loadCreateData turns it off when the first page has four or
		// fewer entries.
		this.mMore_Circle_Listview.setPullLoadEnable(true);
		this.mMore_Circle_Listview.setXListViewListener(this);
		// 第一页没取到时加载更多也有列表可加
		this.mNew_Adapter = new Circle_Home_Adapter(mNew_List, this);
		this.mMore_Circle_Listview.setAdapter(mNew_Adapter);
		// Created on the UI thread, so the delayed runnables posted in onRefresh and onLoadMore
		// run on that thread.
		this.mHandler = new Handler();
	}

	protected void initValue() {

		// Only an empty string blocks the load below, so a missing preference still sends user_id
		// "0".
		userID = PreferenceUtils.getPrefString(this, "userId", "0");
		Bundle bundle = getIntent().getExtras();
		String CircleTitle = bundle.getString("titleName");
		type = bundle.getString("type");
		groupId = bundle.getString("groupId");
		// Appending "" turns a null title into the text "null" instead of passing null to setText.
		mTv_More_Title.setText(CircleTitle + "");
		if (userID.equals("")) {
			this.showToast("请先登录");
		} else {
			loadCreateData(userID, groupId, type, page);
		}

	}

	protected void initListener() {

		mMore_Circle_Back.setOnClickListener(this);
		mMore_Circle_Search.setOnClickListener(this);

		mMore_Circle_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is shifted down by one, so the second row of the view maps to mNew_List
				// index 0.
				String circleId = mNew_List.get(position - 1).getId();
				String circleTitle = mNew_List.get(position - 1).getName();
				String circleIntrodece = mNew_List.get(position - 1)
						.getIntroduce();
				Bundle mBundle = new Bundle();
				mBundle.putString("circleId", circleId);
				mBundle.putString("circletitle", circleTitle);
				mBundle.putString("circleIntroduce", circleIntrodece);
				launchActivity(Show_CircleActivity.class, mBundle);
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.more_circle_back:
			this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 加载创建数据
	 */
	private void loadCreateData(String userid, String groupId, String type,
			String page) {
		// The dialog is stopped in both the success and the failure callback.
		ShowUtils.startProgressDialog(this, "正在加载数据，请稍等...");

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("group_id", groupId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.circle.example/Circle/MoreList", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						More_Circle_ListActivity.this.showToast("网络请求失败,请检查网络");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// Empties the list the current adapter holds, then the reference is
						// replaced by the freshly parsed page.
						if (mNew_List != null && mNew_List.size() > 0) {
							mNew_List.clear();
						}
						mNew_List = JsonUtils.getMoreCircleList(result);

						if (mNew_List.size() >= 0) {
							mNew_Adapter = new Circle_Home_Adapter(mNew_List,
									More_Circle_ListActivity.this);
							mMore_Circle_Listview.setAdapter(mNew_Adapter);
							// A short first page means no footer pull; for example, three circles
							// leave load-more disabled.
							if (mNew_List.size() <= 4) {
								mMore_Circle_Listview.setPullLoadEnable(false);
							}
						} else {
							More_Circle_ListActivity.this.showToast("还没有创建任何圈子哦");
						}

						ShowUtils.stopProgressDialog();
					}

				});

	}

	/**
	 * Ends both the header refresh and the footer load animation and labels the refresh time.
	 */
	private void onLoad() {
		mMore_Circle_Listview.stopRefresh();
		mMore_Circle_Listview.stopLoadMore();
		mMore_Circle_Listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The request starts two seconds after the pull, not immediately.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				start = ++refreshCnt;
				// Resetting to "1" makes the next load-more ask for page 2.
				page = "1";
				loadCreateData(userID, groupId, type, page);
				// Stops the spinners as soon as the request is sent; the list is replaced later,
				// when onSuccess runs.
				onLoad();

			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {

		// 第一页没取到：加载更多取第一页
		if (mNew_List.isEmpty())
			page = "0";
		// With a filled list and page "1" this yields page "2"; with an empty list page becomes
		// "0" and then "1".
		int UpNum = Integer.parseInt(page);
		int Num = ++UpNum;
		page = Num + "";

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMore(userID, groupId, type, page);
				// Runs right after the request is sent; loadMore notifies the adapter again once
				// new rows arrive.
				mNew_Adapter.notifyDataSetChanged();
				onLoad();

			}
		}, 2000);

	}

	/**
	 * Fetches the next page and appends it to mNew_List. Unlike loadCreateData it shows no
	 * progress dialog, and on failure page keeps its advanced value.
	 */
	private void loadMore(String userid, String groupId, String type,
			String page) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("group_id", groupId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.circle.example/Circle/MoreList", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						More_Circle_ListActivity.this.showToast("网络请求失败,请检查网络");
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// Stays empty if the body is not JSON, so nothing is appended in that
						// case.
						String code = "";
						try {
							JSONObject jsonObject2 = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject2.optString("code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Circle_HomeBean> mMore_List = new ArrayList<Circle_HomeBean>();
						// Rows are appended only when the server code is "0".
						if (code.equals("0")) {
							if (mMore_List != null && mMore_List.size() > 0) {
								mNew_List.clear();
							}
							mMore_List = JsonUtils.getMoreCircleList(result);
							if (mMore_List.size() > 0) {
								// New circles go to the end in server order, after the rows
								// already shown.
								for (int i = 0; i < mMore_List.size(); i++) {
									mNew_List.add(mMore_List.get(i));
								}
								mNew_Adapter.notifyDataSetChanged();
							} else {
								// An empty page toasts instead of changing the list; page keeps
								// its advanced value.
								More_Circle_ListActivity.this.showToast("暂时没有更多圈子");
							}
						}

					}
				});

	}

}
