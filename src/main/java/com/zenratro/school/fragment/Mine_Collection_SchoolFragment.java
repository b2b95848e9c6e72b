/*
 * Shows the schools the logged-in user has collected in a pull-to-refresh list, and a tap opens
 * School_DetailsActivity for the chosen school. The user id comes from preferences when the view
 * is created, and "0" stands for no login in initValue and onResume. loadListData posts page 1 and
 * swaps in a new list and a new adapter. onLoadMore raises intpage and loadListMore appends the
 * following page to that list. Both gestures run through mHandler after a two-second delay, and
 * initView must create that handler first.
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
import com.zenratro.school.activity.School_DetailsActivity;
import com.zenratro.school.adapter.Search_School_List_Adapter;
import com.zenratro.school.bean.Search_School_List_Bean;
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
 * 收藏学校
 * 
 */
@SuppressLint("InflateParams")
public class Mine_Collection_SchoolFragment extends ViewPageFragment
		implements View.OnClickListener, XListView.IXListViewListener {

	private View view;
	private Context mContext;

	/**
	 * Taken from preferences in onCreateView; "0" is the not-logged-in default that initValue and
	 * onResume check.
	 */
	private String UserId;

	private Handler mHandler;

	private TextView mCollect_School_Msg; // 收藏为空提示消息

	// 收藏学校变量
	private XListView mCollection_School;
	/**
	 * Reassigned by each page-1 response and appended to by loadListMore, so the adapter and this
	 * field share one list object until the next page-1 response.
	 */
	private List<Search_School_List_Bean> mSchoolList = new ArrayList<Search_School_List_Bean>();
	private static int refreshCnt = 0;
	private Search_School_List_Adapter mAdapter; // 搜索学校列表适配器

	private int start = 0;
	/**
	 * Page counter: set back to 1 by onResume and onRefresh, and increased before every load-more
	 * request.
	 */
	private int intpage = 1;
	private String Page;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mine_my_colection_school_layout, null);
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
		mCollection_School = (XListView) view
				.findViewById(R.id.collection_school);
		mCollect_School_Msg = (TextView) view
				.findViewById(R.id.collect_school_msg);

		mCollection_School.setPullLoadEnable(false);
		mCollection_School.setXListViewListener(this);
		mHandler = new Handler();

	}

	@Override
	protected void initValue() {

		// 学校列表页面请求返回的数据
		if (UserId.equals("0")) {
			showToast("你还没登录");
		} else {
			loadListData(UserId, "1");
		}

	}

	@Override
	protected void initListener() {

		// 点击收藏列表的监听事件
		mCollection_School
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row at position 1 maps to mSchoolList.get(0), hence the minus one;
						// id, title and content are passed under SchoolId, SchoolName and
						// SchoolContent.
						String School_Id = mSchoolList.get(position - 1)
								.getS_id();
						String School_Name = mSchoolList.get(position - 1)
								.getS_title();
						String School_Content = mSchoolList.get(position - 1)
								.getS_Content();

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

	}

	@Override
	public void onResume() {
		super.onResume();
		if (UserId.equals("0")) {
			showToast("您还没登录");
		} else {
			// Empties the list the current adapter holds before page 1 is fetched again on each
			// resume, and tells the list so that it shows no rows meanwhile.
			mSchoolList.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			intpage = 1;
			loadListData(UserId, "1");
		}
		

	}

	/**
	 * 加载学校列表刷新数据的方法
	 * 
	 * @param UserId
	 * @param page
	 */
	private void loadListData(String UserId, String page) {
		// Each call opens a progress dialog that both callbacks close, whether the request fails
		// or succeeds.
		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(mContext, "正在加载数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/School/MySchoolCollect", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "学校列表网络请求失败");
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
							// A missing code key or an unparseable body leaves code as "", which
							// takes the else branch and toasts msg.
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
							Log.e("dx", msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							mSchoolList = JsonUtils.getSchool(result);
							// A first page of 5 or more schools enables the load-more footer; with
							// 3 schools it stays off, as initView set it.
							if (mSchoolList.size() >= 5) {
								mCollection_School.setPullLoadEnable(true);
							}
							if (mSchoolList.size() <= 0) {
								// With no schools, the empty message is shown and the list
								// gets an adapter on the empty list in place of the previous one.
								mCollect_School_Msg.setVisibility(View.VISIBLE);
								mAdapter = new Search_School_List_Adapter(
										mSchoolList, mContext);
								mCollection_School.setAdapter(mAdapter);
							} else {
								mAdapter = new Search_School_List_Adapter(
										mSchoolList, mContext);
								mCollection_School.setAdapter(mAdapter);
							}
						} else {
							showToast(msg);
						}

						ShowUtils.stopProgressDialog();
					}
				});
	}

	/**
	 * Closes both the refresh header and the load-more footer, and writes the current local time
	 * into the header.
	 */
	private void onLoad() {
		mCollection_School.stopRefresh();
		mCollection_School.stopLoadMore();
		mCollection_School.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// refreshCnt is static, so this count is shared by every instance of the fragment.
				start = ++refreshCnt;
				Page = "1";
				intpage = 1;
				loadListData(UserId, "1");
				// Called straight after the request is sent, not from its callback, so the header
				// stops before the new data arrives.
				onLoad();
				showToast( "学校已刷新");
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Raised before the delay: from intpage 1 the first load-more requests "2".
		intpage++;
		Page = String.valueOf(intpage);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadListMore(UserId, Page);
				// Runs before loadListMore's response; that response's onSuccess notifies again
				// once the rows are appended.
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 加载收藏更多数据的方法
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
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/School/MySchoolCollect", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "学校列表网络请求失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						String code = "";
						String msg = "";
						List<Search_School_List_Bean> moreList = new ArrayList<Search_School_List_Bean>();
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
							moreList = JsonUtils.getSchool(result);

							// An empty page is read as the end of the collection; the toast is the
							// only reaction, and intpage stays at its raised value.
							if (moreList.size() > 0 && moreList != null) {
								// 把加载更多的数据放入列表中
								for (int i = 0; i < moreList.size(); i++) {
									mSchoolList.add(moreList.get(i));
								}
								mAdapter.notifyDataSetChanged();
							} else {
								/**
								 * 表明已经到最后一页了
								 */
								showToast("没有收藏更多学校");
							}
						} else {
							// 后台返回错误
							showToast(msg );
						}

						ShowUtils.stopProgressDialog();
					}
				});
	}

}
