/*
 * Shows a circle's posts in a pull-to-refresh XListView. The posts are fetched by POSTing
 * circle_id, order "2", user_id and page to the article endpoint. initValue and onResume load page
 * 1 through loadCircleData, which shows a progress dialog and builds a fresh adapter.
 * Pull-to-refresh and load-more each wait two seconds on mHandler, then call loadMore with flag
 * "1" to replace the list or flag "2" to append the next page. mList, mAdapter, intpage and
 * isMaster are shared by all these paths, and item clicks read mList to open the post details
 * screen.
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.activity.Card_DetailsActivity;
import com.zenratro.school.adapter.Show_Circle_List_Adapter;
import com.zenratro.school.bean.Show_Circle_Bean;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子详情热门帖子列表Fragment
 * 
 */
@SuppressLint("InflateParams")
public class Circle_Hot_CardFragment extends ViewPageFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	private View view;
	private Context mContext;
	private XListView mHot_Card_Listview;
	private TextView mShow_Msg;
	/**
	 * Current user id, read from preferences in onCreateView and defaulting to "0" when none is
	 * stored; every list request sends it as user_id.
	 */
	private String UserId;
	private Handler mHandler;
	private static int refreshCnt = 0;
	private int start = 0;
	private Show_Circle_List_Adapter mAdapter;
	/**
	 * Posts behind the list. After loadCircleData or a refresh it is the very list the adapter
	 * holds, so load-more can append to it and just notify the adapter.
	 */
	private List<Show_Circle_Bean> mList;
	private String circleId;
	/**
	 * Holds data.circle.is_owner from the latest successful response and is handed to each new
	 * adapter.
	 */
	private String isMaster;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.circle_hot_card_layout, null);
		mContext = getActivity();
		UserId = PreferenceUtils.getPrefString(mContext, "userId", "0");
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mHandler = new Handler();
		mHot_Card_Listview = (XListView) view
				.findViewById(R.id.hot_card_Listview);
		mShow_Msg = (TextView) view.findViewById(R.id.hot_show_msg);
		// Load-more starts enabled; loadCircleData turns it off when the first page has two posts
		// or fewer.
		mHot_Card_Listview.setPullLoadEnable(true);
		mHot_Card_Listview.setXListViewListener(this);
	}

	@Override
	protected void initValue() {
		circleId = getArguments().getString("CircleId");
		loadCircleData(circleId, UserId, "1"); // Load Circle Details
	}

	@Override
	protected void initListener() {
		mHot_Card_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// User fields are read fresh from preferences at click time, each defaulting to
				// "0", and bundled with the clicked post's id, title and content for
				// Card_DetailsActivity.
				String UserId = PreferenceUtils.getPrefString(mContext,
						"userId", "0");
				String UserName = PreferenceUtils.getPrefString(mContext,
						"userName", "0");
				String UserImage = PreferenceUtils.getPrefString(mContext,
						"image", "0");
				// Click positions run one ahead of mList, so position 1 maps to mList index 0.
				String ArticleId = mList.get(position - 1).getId();
				String ArticleTitle = mList.get(position - 1).getTitle();
				String ArticleContent = mList.get(position - 1).getContent();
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
		//重新获取帖子列表
		intpage = 1;
		// With intpage back at 1, the next load-more after this reload asks for page 2.
		loadCircleData(circleId, UserId, "1");
	}

	/**
	 * Loads one page and rebuilds the adapter from it; the progress dialog opened here is closed
	 * on both failure and success.
	 */
	private void loadCircleData(String CircleId, String UserId, String page) {
		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("circle_id", CircleId);
		params.addBodyParameter("order", "2");
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/Article.html", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "网络请求失败,请检查网络");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						String code = "";
						String msg = "";
						// If the body is not valid JSON, code stays empty, so the list is left as
						// it was and msg, also empty, goes to showToast.
						try {
							JSONObject jsonObject = new JSONObject(
									arg0.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
							// A missing data or circle object throws here after code and msg are
							// already set, so a "0" code still renders the list while isMaster
							// keeps its previous value.
							JSONObject circleObject = jsonObject
									.getJSONObject("data")
									.getJSONObject("circle");
							isMaster = circleObject.optString("is_owner");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							mList = new ArrayList<Show_Circle_Bean>();
							// JsonUtils parses the posts from the whole response text; the empty
							// ArrayList created just above is replaced at once.
							mList = JsonUtils.getCircleDetailsList(result);
							if (mList.size() <= 0) {
								mShow_Msg.setVisibility(View.VISIBLE);
								// An empty first page shows the message view and turns load-more
								// off.
								mHot_Card_Listview.setPullLoadEnable(false);
							} else {
								mShow_Msg.setVisibility(View.GONE);
								// 刷新为空时隐藏过列表，再有帖子时显示
								mHot_Card_Listview.setVisibility(View.VISIBLE);
								// With one or two posts, load-more is turned off; with three or
								// more it stays as it was.
								if (mList.size() <= 2) {
									mHot_Card_Listview.setPullLoadEnable(false);
								}
								mAdapter = new Show_Circle_List_Adapter(mList,
										mContext, isMaster, circleId, "0");
								mHot_Card_Listview.setAdapter(mAdapter);
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	/**
	 * Ends the XListView's refresh and load-more states and stamps the refresh time with the
	 * current date in the device's locale format.
	 */
	private void onLoad() {
		mHot_Card_Listview.stopRefresh();
		mHot_Card_Listview.stopLoadMore();
		mHot_Card_Listview.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * onRefresh and onLoadMore write Page and flag; the delayed load-more task reads them when it
	 * runs two seconds later.
	 */
	private String Page = "1";
	private String flag = "0";

	@Override
	public void onRefresh() {
		// The request goes out only after a two-second delay; onLoad and the toast then run at
		// once, without waiting for the response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				/************************* 刷新成功加载的内容 ****************************/
				flag = "1";
				Page = "0";
				// 刷新回到第一页，之后从第二页加载
				intpage = 1;
				// Flag "1" makes loadMore replace mList and the adapter with page 1.
				loadMore(circleId, UserId, "1", flag);
				onLoad();
				showToast("帖子已刷新");
			}
		}, 2 * 1000);
	}

	/**
	 * Last page number requested. It starts at 1 and is reset to 1 by refresh and onResume, so the
	 * first load-more after a reset raises it to 2 and asks for page 2.
	 */
	int intpage = 1;
	@Override
	public void onLoadMore() {
		intpage++;
		Page = intpage + "";
		flag = "2";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMore(circleId, UserId, Page, flag);
				// This runs right after the request is sent, before its data arrives; appended
				// posts are shown by the notify call in loadMore's success branch.
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2 * 1000);
	}

	/**
	 * Requests one page without a progress dialog. Flag "1" replaces the list and adapter, flag
	 * "2" appends to mList, and any other flag leaves the data unused.
	 */
	private void loadMore(String CircleId, String UserId, String page,
			String flag) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("circle_id", CircleId);
		params.addBodyParameter("order", "2");
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/Article.html", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "网络请求失败,请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						List<Show_Circle_Bean> mListMore = new ArrayList<Show_Circle_Bean>();
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									arg0.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
							JSONObject circleObject = jsonObject
									.getJSONObject("data")
									.getJSONObject("circle");
							isMaster = circleObject.optString("is_owner");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							if (flag.equals("1")) {
								mListMore.clear();
								mListMore = JsonUtils
										.getCircleDetailsList(result);
								// 以刷新得到的列表为准（判断是否为空、点击、加载更多都用它）
								mList = mListMore;
								if (mList.size() <= 0) {
									mShow_Msg.setVisibility(View.VISIBLE);
									mHot_Card_Listview
											.setVisibility(View.GONE);
								} else {
									mShow_Msg.setVisibility(View.GONE);
									mAdapter = new Show_Circle_List_Adapter(
											mListMore, mContext, isMaster,
											circleId, "0");
									mHot_Card_Listview.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
								}
							} else if (flag.equals("2")) {
								mListMore.clear();
								mListMore = JsonUtils
										.getCircleDetailsList(result);
								// New posts are appended in place to mList, which the current
								// adapter already holds. An empty page leaves intpage already
								// advanced, so after page 3 comes back empty the next load-more
								// asks for page 4.
								if (mListMore.size() > 0) {
									for (int i = 0; i < mListMore.size(); i++) {
										mList.add(mListMore.get(i));
									}
									mAdapter.notifyDataSetChanged();
								} else {
									showToast("已没有更多帖子");
								}
							}
						} else {
							showToast(msg);
						}
					}
				});
	}

}
