/*
 * Loads the user's collected posts by POST and lists them in a pull-to-refresh XListView with a
 * Mine_MyCard_Adapter, opening Card_DetailsActivity when a row is tapped. A progress dialog is
 * shown for every request and closed on both success and failure. Page 1 replaces mCardList and
 * rebuilds the adapter. Later pages from load-more are appended to that list. onResume clears the
 * list and reloads page 1 each time the fragment resumes. A stored user id of "0" blocks all loads
 * with a toast.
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
import com.zenratro.school.activity.Card_DetailsActivity;
import com.zenratro.school.adapter.Mine_MyCard_Adapter;
import com.zenratro.school.bean.MyCard_Bean;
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
 * 我的收藏页面
 */
@SuppressLint("InflateParams")
public class Mine_Collection_CardFragment extends ViewPageFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	private Context mContext;
	private View view;
	private XListView mCollection_Card_ListView;
	private TextView mCollect_Card_Msg;// 收藏的信息
	/** 卡片内容的集合数据 */
	private List<MyCard_Bean> mCardList = new ArrayList<MyCard_Bean>();
	/** mCardList的adapter */
	private Mine_MyCard_Adapter mAdapter;
	private Handler mHandler;

	/**
	 * Passed unchanged to every new Mine_MyCard_Adapter; nothing in this class changes it.
	 */
	private String IsDelete = "0";// 指定是否需要加载删除的选项

	private int start = 0;
	/**
	 * Static, so the value is shared by all instances of this fragment.
	 */
	private static int refreshCnt = 0;

	private String UserId;// 用户的Id
	String Page; // 页数加载更多
	/**
	 * Tracks the last page requested; reset to 1 by onResume and onRefresh and incremented by
	 * onLoadMore, so the first load-more asks for page 2.
	 */
	int intpage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mine_my_colection_card_layout, null);
		mContext = getActivity();

		UserId = PreferenceUtils.getPrefString(mContext, "userId", "0");
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mCollection_Card_ListView = (XListView) view
				.findViewById(R.id.Collection_car_ListView);
		mCollect_Card_Msg = (TextView) view.findViewById(R.id.collect_card_msg);
		// Load-more starts disabled; loadListData enables it once a page of 8 or more rows
		// arrives.
		mCollection_Card_ListView.setPullLoadEnable(false);
		mCollection_Card_ListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		if (UserId.equals("0")) {
			showToast("您还未登录");
		} else {
			loadListData(UserId, "1");
		}

	}

	@Override
	protected void initListener() {
		// 收藏的listview的点击监听
		mCollection_Card_ListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This local shadows the UserId field and is re-read from preferences when
						// the row is tapped.
						String UserId = PreferenceUtils.getPrefString(mContext,
								"userId", "0");
						String UserName = PreferenceUtils.getPrefString(
								mContext, "userName", "0");
						String UserImage = PreferenceUtils.getPrefString(
								mContext, "image", "0");

						// The row at position 1 maps to mCardList.get(0), hence the offset.
						String ArticleId = mCardList.get(position - 1).getId();
						String ArticleTitle = mCardList.get(position - 1)
								.getCardName();
						String ArticleContent = mCardList.get(position - 1)
								.getContent();

						Bundle mBundle = new Bundle();
						mBundle.putString("userId", UserId);
						mBundle.putString("userName", UserName);
						mBundle.putString("userImg", UserImage);
						mBundle.putString("articleId", ArticleId);
						mBundle.putString("articleTitle", ArticleTitle);
						mBundle.putString("articleContent", ArticleContent);

						launchActivity(Card_DetailsActivity.class, mBundle);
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
			// Old rows are cleared and redrawn as empty before the reload. The null check is
			// needed because mAdapter exists only after a first successful load has bound one.
			mCardList.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			// Paging restarts, so a later load-more asks for page 2 again.
			intpage = 1;
			loadListData(UserId, "1");
		}
	}

	/**
	 * 加载页面的列表数据
	 */
	private void loadListData(String UserId, String page) {
		HttpUtils http = new HttpUtils();
		// The dialog opened here is closed in onFailure and at the end of onSuccess, so it is
		// closed whatever code the response carries.
		ShowUtils.startProgressDialog(mContext, "正在加载数据");

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		http.send(HttpRequest.HttpMethod.POST,
				"http://api.campus.example/Mine/ArticleCollect",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "网络请求失败,请检查网络");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;

						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(response.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
							Log.e("dx", msg);

						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							// Replaces the list outright, so rows from earlier pages are dropped.
							mCardList = JsonUtils.getSendCardMsg(result);

							// Load-more is only ever turned on here: a first page of 8 rows
							// enables it, while a page of 7 leaves the current setting unchanged.
							if (mCardList.size() >= 8) {
								mCollection_Card_ListView
										.setPullLoadEnable(true);
							}

							// Zero rows shows the collection notice; both branches bind a new
							// adapter so the view follows the new list.
							if (mCardList.size() <= 0) {
								mCollect_Card_Msg.setVisibility(View.VISIBLE);
								// 列表也换成空的，不再显示旧的帖子
								mAdapter = new Mine_MyCard_Adapter(mCardList,
										mContext, IsDelete);
								mCollection_Card_ListView.setAdapter(mAdapter);

							} else {
								mAdapter = new Mine_MyCard_Adapter(mCardList,
										mContext, IsDelete);
								mCollection_Card_ListView.setAdapter(mAdapter);

							}
						} else {
							showToast(msg);

						}

						ShowUtils.stopProgressDialog();
					}
				});
	}

	/** 结束刷新和加载更多 */
	private void onLoad() {
		mCollection_Card_ListView.stopRefresh();
		mCollection_Card_ListView.stopLoadMore();
		mCollection_Card_ListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 2 seconds after the pull and resets paging before requesting page 1.
				Page = 1 + "";
				intpage = 1;

				if (UserId.equals("0")) {
					showToast("您还未登录");

				} else {
					loadListData(UserId, "1");
					showToast("帖子已刷新");
					// Stops the spinners right after the request is queued; the list updates later
					// in onSuccess.
					onLoad();
				}

			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// The page number is fixed at gesture time, before the 2-second delay elapses.
		intpage++;
		Page = intpage + "";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (UserId.equals("0")) {
					showToast("您还没有登录");

				} else {
					loadListMore(UserId, Page);
					// Runs before the response arrives; the new rows appear through the notify in
					// loadListMore's onSuccess.
					mAdapter.notifyDataSetChanged();
					onLoad();
				}

			}
		}, 2000);
	}

	/**
	 * 加载更多
	 * 
	 * @param page
	 */
	private void loadListMore(String UserId, String page) {
		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(mContext, "正在加载数据");

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		http.send(HttpRequest.HttpMethod.POST,
				"http://api.campus.example/Mine/ArticleCollect",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "网络请求失败,请检查网络");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;

						String code = "";
						String msg = "";
						List<MyCard_Bean> moreList = new ArrayList<MyCard_Bean>();
						try {
							JSONObject jsonObject2 = new JSONObject(response.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
							Log.e("dx", msg);

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// A non-"0" code shows the server's msg, which is "" when the body could
						// not be parsed.
						if (code.equals("0")) {
							moreList.clear();
							moreList = JsonUtils.getSendCardMsg(result);

							if (moreList.size() > 0 && moreList != null) {
								for (int i = 0; i < moreList.size(); i++) {
									// Appends into mCardList, the list wrapped by the current
									// adapter, so the notify below shows the new rows after the
									// existing ones.
									mCardList.add(moreList.get(i));
								}
								mAdapter.notifyDataSetChanged();
							} else {
								// An empty page on a success code is shown as having no more
								// posts.
								showToast("已无更多帖子");
							}
						} else {
							showToast(msg);

						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

}
