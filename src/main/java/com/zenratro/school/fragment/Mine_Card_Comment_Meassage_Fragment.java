/*
 * Fetches the signed-in user's comment messages by POST and shows them in a pull-to-refresh
 * XListView; tapping a row opens Card_DetailsActivity with the article's id, title and content.
 * The user id is read from preferences in onCreateView, and "0" there blocks every request with a
 * toast. Page 1 always replaces mList and rebuilds the adapter. Later pages, triggered by
 * load-more, are appended to that same list. Both refresh and load-more wait 2 seconds on mHandler
 * before requesting, and intpage tracks the last page asked for.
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
import com.zenratro.school.adapter.Comment_Card_Adapter;
import com.zenratro.school.bean.Mine_Comment_Card_Bean;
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

/**
 * 我的帖子的消息
 */
@SuppressLint("InflateParams")
public class Mine_Card_Comment_Meassage_Fragment extends ViewPageFragment
		implements View.OnClickListener, XListView.IXListViewListener {
	private Context mContext;
	private View view;
	private Handler mHandler;

	/**
	 * Backs the adapter and the click handler; loadMsg swaps in a freshly parsed list, while
	 * loadMore appends to whichever list the current adapter was built with.
	 */
	private List<Mine_Comment_Card_Bean> mList = new ArrayList<Mine_Comment_Card_Bean>();
	private Comment_Card_Adapter mAdapter;
	private XListView mCard_CommentListView;

	/**
	 * Holds "0" when the "userId" preference is missing; each load path checks for "0" and shows a
	 * toast instead of sending a request.
	 */
	private String UserID; // 用户的ID
	private TextView mCard_Com_Msg;// 论坛消息

	private int start = 0;
	/**
	 * Static, so the count is shared by every instance of this fragment and survives the fragment
	 * being recreated.
	 */
	private static int refreshCnt = 0;
	private String Page;
	/**
	 * Page 1 is requested by initValue and onRefresh, and onRefresh resets this to 1; onLoadMore
	 * increments it first, so the first load-more asks for page 2.
	 */
	private int intpage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mine_my_card_meassage_layout, null);
		mContext = getActivity();

		UserID = PreferenceUtils.getPrefString(mContext, "userId", "0");
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		mCard_CommentListView = (XListView) view
				.findViewById(R.id.card_commentListView);
		mCard_Com_Msg = (TextView) view.findViewById(R.id.card_com_msg);

		// Load-more stays disabled until loadMsg receives a first page with at least 4 rows.
		mCard_CommentListView.setPullLoadEnable(false);
		mCard_CommentListView.setXListViewListener(this);
		// Created here on the thread running onCreateView, so the delayed refresh and load-more
		// runnables post back to that thread and can touch the views.
		mHandler = new Handler();

	}

	@Override
	protected void initValue() {
		if (UserID.equals("0")) {
			showToast("您还未登录");

		} else {

			loadMsg(UserID, "1");

		}

	}

	@Override
	protected void initListener() {
		// 卡友消息的listview的点击监听
		mCard_CommentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Preferences are read again at click time rather than reusing UserID, so
						// the bundle carries the values stored when the row is tapped.
						String UserId = PreferenceUtils.getPrefString(
								mContext, "userId", "0");
						String UserName = PreferenceUtils.getPrefString(
								mContext, "userName", "0");
						String UserImage = PreferenceUtils.getPrefString(
								mContext, "image", "0");


						// Rows are read at position - 1, so tapping position 1 opens mList.get(0).
						String ArticleId = mList.get(position - 1)
								.getArticle_id();
						String ArticleTitle = mList.get(position - 1)
								.getFromtitle();
						String ArticleContent = mList.get(position - 1)
								.getArticle_content();

						Bundle mBundle = new Bundle();
						mBundle.putString("userId", UserId);
						mBundle.putString("userName", UserName);
						mBundle.putString("userImg", UserImage);
						mBundle.putString("articleId", ArticleId);
						mBundle.putString("articleTitle", ArticleTitle);
						mBundle.putString("articleContent", ArticleContent);

						launchActivity(Card_DetailsActivity.class, mBundle);

						Log.e("dx", UserId + "/" + UserName + "/" + UserImage
								+ "/" + ArticleId + "/" + ArticleTitle + "/"
								+ ArticleContent + "////");
					}
				});

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 加载数据的消息
	 */
	private void loadMsg(String UserId, String page) {
		// Each request uses a new HttpUtils and sends user_id and page as POST body fields; the
		// result only arrives later in onSuccess or onFailure.
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		http.send(HttpRequest.HttpMethod.POST,
				"http://api.campus.example/Mine/Comment",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "评论消息请求失败");

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.e("dx", "......" + response.result);
						String result = response.result;

						// Both default to "", so if the body is not valid JSON the exception is
						// only printed and the else branch shows an empty toast.
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(response.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");

						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							// Replaces the whole list, dropping any rows appended earlier by
							// loadMore.
							mList = JsonUtils.getCarMsg(result);

							Log.e("dx", mList.size() + "");

							// A page of 4 or more rows turns pull-to-load on; for example, 3 rows
							// turns it off.
							if (mList.size() >= 4) {
								mCard_CommentListView.setPullLoadEnable(true);
							} else {
								mCard_CommentListView.setPullLoadEnable(false);
							}

							// The empty notice is shown when zero rows come back; either way a new
							// adapter is bound to the new list.
							if (mList.size() <= 0) {
								mCard_Com_Msg.setVisibility(View.VISIBLE);
								// 列表也换成空的，不再显示旧的消息
								mAdapter = new Comment_Card_Adapter(mList,
										mContext);
								mCard_CommentListView.setAdapter(mAdapter);
							} else {
								mAdapter = new Comment_Card_Adapter(mList,
										mContext);
								mCard_CommentListView.setAdapter(mAdapter);

							}

						} 
						else {
							showToast(msg + "");

						}
					}
				});
	}

	/** 结束刷新和加载更多 */
	private void onLoad() {
		// Stops both the header and footer spinners and stamps the current time as the last
		// refresh.
		mCard_CommentListView.stopRefresh();
		mCard_CommentListView.stopLoadMore();
		mCard_CommentListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 2 seconds after the pull gesture and resets paging to page 1 before
				// reloading.
				start = ++refreshCnt;
				Page = 1 + "";
				intpage = 1;

				if (UserID.equals("0")) {
					showToast("您还未登录");

				} else {

					loadMsg(UserID, "1");
					// Called right after the request is queued, so the spinner stops before the
					// response arrives; the list itself changes later in onSuccess.
					onLoad();
					showToast("评论消息已刷新");

				}
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Incremented at gesture time, before the 2-second delay, so the page number is already
		// fixed when the runnable runs.
		intpage++;
		Page = intpage + "";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (UserID.equals("0")) {
					showToast("您还未登录");

				} else {

					loadMore(UserID, Page);
					// This notify runs before the response arrives; the appended rows are drawn by
					// the notify inside loadMore's onSuccess.
					mAdapter.notifyDataSetChanged();
					onLoad();
				}
			}
		}, 2000);
	}

	/***
	 * 加载更多的数据
	 */
	private void loadMore(String UserId, String page) {
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		http.send(HttpRequest.HttpMethod.POST,
				"http://api.campus.example/Mine/Comment",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "网络请求失败,请检查网络");

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						List<Mine_Comment_Card_Bean> mMoreList = new ArrayList<Mine_Comment_Card_Bean>();
						String code = "";
						try {
							JSONObject jsonObject2 = new JSONObject(response.result.toString());
							code = jsonObject2.optString("code");

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Any code other than "0", including an unparseable body, is reported as
						// having no more messages.
						if (code.equals("0")) {
							mMoreList.clear();

							mMoreList = JsonUtils.getCarMsg(result);

							if (mMoreList.size() > 0) {
								for (int i = 0; i < mMoreList.size(); i++) {
									// Appends to mList, the list the current adapter wraps, so
									// notifying that adapter shows the new rows below the old
									// ones.
									mList.add(mMoreList.get(i));
								}
								mAdapter.notifyDataSetChanged();
							} else {
								showToast("已没有更多消息");

							}
						} else {
							showToast("已没有更多消息");

						}
					}
				});
	}

}
