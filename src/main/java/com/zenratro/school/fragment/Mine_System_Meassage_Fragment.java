/*
 * Shows the signed-in user's system messages in a pull-to-refresh XListView, fetched page by page
 * from the server. onCreateView reads the stored user id and inflates the layout before calling
 * init(), and initValue then requests page 1 unless the id is "0". A refresh re-requests page 1
 * after a delay, and loadSystem then replaces mList and builds a new adapter. A load-more advances
 * intpage, and loadMore appends the next page to mList in place. Both requests post user_id and
 * page to the same endpoint and read a JSON code and msg.
 */
package com.zenratro.school.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Mine_Syetem_Msg_Adapter;
import com.zenratro.school.bean.Syetem_MeassageBean;
import com.zenratro.school.http.NetUtils;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.view.XListView;
import com.zenratro.school.widget.ViewPageFragment;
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

@SuppressLint("InflateParams")
public class Mine_System_Meassage_Fragment extends ViewPageFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	private View view;
	private Context mContext;

	private String UserID;

	private XListView mListView;
	private Mine_Syetem_Msg_Adapter mAdapter;

	private TextView mSys_Msg;

	/**
	 * loadSystem replaces this reference with each parsed page 1 and hands it to a new adapter;
	 * loadMore appends to the current object in place and then notifies that adapter.
	 */
	private List<Syetem_MeassageBean> mList = new ArrayList<Syetem_MeassageBean>();

	private String Page;
	private int start = 0;
	/**
	 * Reset to 1 by a refresh and incremented before each load-more, so the first load-more asks
	 * for page 2 and the next for page 3.
	 */
	private int intpage = 1;
	/**
	 * Static, so one count is shared by every instance of this fragment; each refresh
	 * pre-increments it and copies it into start.
	 */
	private static int refreshCnt = 0;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 获得fragment关联的activity对象
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mine_my_system_meassage_layout, null);
		mContext = getActivity();
		// Falls back to "0" when no id is stored; initValue, onRefresh and onLoadMore treat "0" as
		// not logged in and show a toast instead of requesting.
		UserID = PreferenceUtils
				.getPrefString(mContext, "userId", "0");
		init();
		return view;
	}
	/**
	 * 初始化视图
	 */
	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		mListView = (XListView) view.findViewById(R.id.system_msg_listview);
		mSys_Msg = (TextView) view.findViewById(R.id.sys_msg);

	}

	/**
	 * 对视图进行赋值
	 */
	@Override
	protected void initValue() {
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		if (UserID.equals("0")) {
			showToast("您还未登录");

		} else {
			loadSystem(UserID, "1");
		}
	}

	/**
	 * 添加视图的响应事件
	 */
	@Override
	protected void initListener() {

	}

	@Override
	public void onClick(View v) {

	}

	private void loadSystem(String UserId, String page) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL
				+ NetUtils.MY_SYSTEMEASSAGE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Log.e("dx", "系统消息请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						String msg = "";
						String code = "";

						try {
							JSONObject jsonObject2;
							jsonObject2 = new JSONObject(responseInfo.result
									.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");

						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						// If the body is not valid JSON the exception is only printed, code stays
						// "" and this branch is skipped, so a toast with an empty message appears.
						if (code.equals("0")) {
							mList = JsonUtils.getSysteMsg(result);
							// For example 7 parsed items enable pull-to-load while 6 disable it;
							// this is also the only branch that creates mAdapter, which onLoadMore
							// relies on.
							if (mList.size() >= 7) {
								mListView.setPullLoadEnable(true);
							} else {
								mListView.setPullLoadEnable(false);
							}
							if (mList.size() <= 0) {
								mSys_Msg.setVisibility(View.VISIBLE);
							} else {
								mAdapter = new Mine_Syetem_Msg_Adapter(mList,
										mContext);
								mListView.setAdapter(mAdapter);
							}

						} else {
							showToast(msg + "");
						}

					}

				});
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		// mHandler is created in initValue, so a refresh needs that setup to have run; the 2000 ms
		// wait comes before the request is sent.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				Page = "1";
				intpage = 1;

				if (UserID.equals("0")) {
					showToast("您还未登录");

				} else {
					loadSystem(UserID, "1");
					// The request is asynchronous, so the indicator stops and the toast shows as
					// soon as it is sent, not when the reply arrives.
					onLoad();
					showToast("系统消息已刷新");
				}

			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		intpage++;
		Page = intpage + "";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (UserID.equals("0")) {
					showToast("您还未登录");

				} else {
					loadMore(UserID, Page);
					mAdapter.notifyDataSetChanged();
					onLoad();
				}
			}
		}, 2000);
	}

	private void loadMore(String UserId, String page) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL
				+ NetUtils.MY_SYSTEMEASSAGE, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e("dx", "网络请求失败,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				List<Syetem_MeassageBean> mMoreList = new ArrayList<Syetem_MeassageBean>();
				String msg = "";
				String code = "";
				try {
					JSONObject jsonObject2 = new JSONObject(responseInfo.result
							.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (code.equals("0")) {
					mMoreList.clear();
					mMoreList = JsonUtils.getSysteMsg(result);
					// An empty page only shows a toast; intpage has already advanced, so the next
					// load-more asks for the page after it.
					if (mMoreList.size() > 0) {
						for (int i = 0; i < mMoreList.size(); i++) {
							mList.add(mMoreList.get(i));
						}
						mAdapter.notifyDataSetChanged();
					} else {
						showToast("已没有更多消息");
					}
				} else {
					showToast(msg);
				}
			}
		});
	}

}
