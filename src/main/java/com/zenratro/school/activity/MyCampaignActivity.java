/*
 * Lists the activities the logged-in user has enrolled in, paged from a POST endpoint that takes
 * user_id and page. initValue loads page one into mList through loadListData, which replaces the
 * adapter. Pull-to-refresh reloads page one, and pull-up calls loadListMore with the next page,
 * appending to mList. intpage is the page cursor shared by onRefresh, onLoadMore and the load-more
 * failure callback. Tapping a row opens Campaign_DetailsActivity with a local asset HTML URL
 * carrying the activity id and user id.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Campaign_Adapter;
import com.zenratro.school.bean.Campaign_Bean;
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
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCampaignActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private ImageView mCampaign_back;
	private XListView mCampaign_Listview;
	private TextView mCampaign_Msg;
	private List<Campaign_Bean> mList = new ArrayList<Campaign_Bean>();
	private String UserId;
	private Campaign_Adapter mAdapter;

	private Handler mHandler;
	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	private static int refreshCnt = 0;

	private int start = 0;
	String Page;

	/**
	 * Number of the last page requested; starts at 1 to match the initial load.
	 */
	int intpage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_my_campaign_layout);
		// Falls back to "0", which onRefresh and onLoadMore treat as not logged in; the initial
		// load in initValue does not check it.
		UserId = PreferenceUtils.getPrefString(this, "userId", "0");
		init();
	}

	protected void initView() {
		mCampaign_back = (ImageView) findViewById(R.id.campaign_back);
		mCampaign_Msg = (TextView) findViewById(R.id.campaign_msg);
		mCampaign_Listview = (XListView) findViewById(R.id.campaign_listview);
		// Kept off until loadListData sees at least three entries.
		mCampaign_Listview.setPullLoadEnable(false);
		mCampaign_Listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	protected void initValue() {
		loadListData(UserId, "1");

	}

	protected void initListener() {
		mCampaign_back.setOnClickListener(this);

		mCampaign_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is shifted down by one, so the second row of the view maps to mList
				// index 0.
				String actId = mList.get(position - 1).getId();
				// The detail page is a bundled asset; the activity id and user id go in as query
				// parameters.
				String ActUrl = "file:///android_asset/communit/act_detail.html?act_id="
						+ actId + "&user_id=" + UserId;
				Bundle mbundle = new Bundle();
				mbundle.putString("url", ActUrl);
				launchActivity(Campaign_DetailsActivity.class, mbundle);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.campaign_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Loads one page and replaces mList and the adapter with it, showing a progress dialog until
	 * either callback stops it.
	 */
	private void loadListData(String UserId, String page) {

		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(this, "正在加载数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.circle.example/activity/MyActivityEnroll", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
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
							// optString yields an empty string when the key is missing, so a
							// response without "code" falls into the toast branch.
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							// A new list instance, which is why a new adapter is built below
							// instead of notifying the old one.
							mList = JsonUtils.getCampaign(result);
							// For example, two results keep load-more off and three turn it on.
							if (mList.size() >= 3) {
								mCampaign_Listview.setPullLoadEnable(true);
							} else {
								mCampaign_Listview.setPullLoadEnable(false);
							}
							if (mList.size() <= 0) {
								// An empty result shows the empty-state text view over the list.
								mCampaign_Msg.setVisibility(View.VISIBLE);
								// 不再显示刷新前的行
								mAdapter = new Campaign_Adapter(mList, MyCampaignActivity.this);
								mCampaign_Listview.setAdapter(mAdapter);
							} else {
								mCampaign_Msg.setVisibility(View.GONE);
								mAdapter = new Campaign_Adapter(mList,
										MyCampaignActivity.this);
								mCampaign_Listview.setAdapter(mAdapter);
							}
						} else {
							MyCampaignActivity.this.showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}

				});

	}

	private void onLoad() {
		mCampaign_Listview.stopRefresh();
		mCampaign_Listview.stopLoadMore();
		// Labels the refresh with the current time in the device's locale format.
		mCampaign_Listview.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {

		// Resetting both cursors makes the next load-more request page 2.
		Page = "1";
		intpage = 1;
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// "0" is the fallback user id read in onCreate, so it means no saved login.
				if (UserId.equals("0")) {
					MyCampaignActivity.this.showToast("您还没有登录");
				} else {
					loadListData(UserId, "1");
					onLoad();
					MyCampaignActivity.this.showToast("活动已刷新");
				}

			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// From the starting value of 1 the first pull-up requests page "2".
		intpage++;
		Page = intpage + "";

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (UserId.equals("0")) {
					MyCampaignActivity.this.showToast("您还没有登录");
				} else {
					loadListMore(UserId, Page);
					// Runs right after the request is sent; onSuccess notifies again once rows are
					// appended.
					mAdapter.notifyDataSetChanged();
					onLoad();
				}

			}
		}, 2000);
	}

	/**
	 * Requests the next page and appends it to mList; the adapter set by loadListData must already
	 * exist.
	 */
	private void loadListMore(String UserId, String page) {
		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(this, "正在加载数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.circle.example/activity/MyActivityEnroll", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "网络请求失败,请检查网络");
						// 没取到的这页下次再取
						intpage--;
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						String code = "";
						String msg = "";
						List<Campaign_Bean> MoreList = new ArrayList<Campaign_Bean>();
						try {
							JSONObject jsonObject2 = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
							Log.e("dx", msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Rows are appended only when the server code is "0"; any other code shows
						// the server's message.
						if (code.equals("0")) {
							MoreList.clear();
							MoreList = JsonUtils.getCampaign(result);
							if (MoreList.size() > 0) {
								for (int i = 0; i < MoreList.size(); i++) {
									mList.add(MoreList.get(i));
								}
								mAdapter.notifyDataSetChanged();
								// Ends the footer animation as soon as the new rows are in the
								// list.
								mCampaign_Listview.stopLoadMore();
							} else {
								// An empty page leaves intpage at its advanced value, so the next
								// pull asks for the page after it.
								MyCampaignActivity.this.showToast("已加载所有活动");
							}

						} else {
							MyCampaignActivity.this.showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}

				});
	}

}
