/*
 * Shows a circle's posts in a pull-to-refresh list and opens a post's details when a row is
 * tapped. loadCircleData fetches the first page, using the fragment's argument, and runs again on
 * every resume. Both it and loadMore POST the same circle_id, order, user_id and page fields to
 * one endpoint and read code, msg and data.circle.is_owner from the reply. Pull-down and pull-up
 * wait 2 seconds through mHandler and then call loadMore, whose flag chooses between replacing the
 * list ("1") and appending to it ("2"). mList, mAdapter, intpage and isMaster are shared by these
 * callbacks, so each response overwrites what the last one set.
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

@SuppressLint("InflateParams")
public class Circle_All_CardFragment extends ViewPageFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	private XListView mListView;// 列表
	private Context mContext;// 获取Context
	private View view;// 获取view
	private List<Show_Circle_Bean> mList;// 存放数据
	private Show_Circle_List_Adapter mAdapter;// 适配器
	private Handler mHandler;// 延迟实现刷新
	/**
	 * Static, so the count is shared by every instance of this fragment; only onRefresh raises it.
	 */
	private static int refreshCnt = 0;// 刷新次数
	private int start = 0;
	private String Page="1";//页数
	private String flag="0";//标志
	/**
	 * Number of the last page asked for by pull-up; onResume and onRefresh set it back to 1, so
	 * the next pull-up asks for page 2.
	 */
	int intpage=1;
	private String UserId,circleId;
	private String isMaster;//是否为群主
	private TextView mShow_Msg;//提示信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, which is why the class suppresses the InflateParams lint
		// warning; the user id read next defaults to "0" when none is stored.
		view = inflater.inflate(R.layout.circle_all_card_layout, null);
		mContext = getActivity();
		UserId=PreferenceUtils.getPrefString(mContext, "userId", "0");
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mListView = (XListView) view.findViewById(R.id.all_Card_ListView);
		mShow_Msg=(TextView) view.findViewById(R.id.show_msg);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		// Needs the "CircleId" argument; without an arguments bundle, getArguments() returns null
		// and this line throws.
		circleId=getArguments().getString("CircleId");
		loadCircleData(circleId,UserId,"");
	}

	@Override
	protected void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String UserId=PreferenceUtils.getPrefString(mContext, "userId", "0");
				String UserName=PreferenceUtils.getPrefString(mContext, "userName", "0");
				String UserImage=PreferenceUtils.getPrefString(mContext, "image", "0");
				// The clicked position is shifted down by one, so position 1 reads mList index 0.
				String ArticleId=mList.get(position-1).getId();
				String ArticleTitle=mList.get(position-1).getTitle();
				String ArticleContent=mList.get(position-1).getContent();
				Bundle mBundle=new Bundle();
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
		intpage = 1;
		loadCircleData(circleId,UserId,"");
	}

	/**
	 * 加载所有圈中贴子数据
	 */
	private void loadCircleData(final String CircleId, String UserId,String page) {
		// Sends an empty page value, while loadMore sends a number; the progress dialog opened
		// next is closed in both callbacks.
		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("circle_id", CircleId);
		params.addBodyParameter("order", "1");
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://quan.api.example/Article.html", params,
				new RequestCallBack<String>() {
					// 网络加载失败
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "网络请求失败,请检查网络");
						ShowUtils.stopProgressDialog();
					}

					// 网络加载成功
					@Override
					public void onSuccess(ResponseInfo<String> data) {
						String result=data.result;
						String code="";
						String msg="";
						// A parse failure is only logged. If the root fails, code stays empty and
						// the toast branch runs; if only data or circle is missing, code and msg
						// are already read and isMaster keeps its old value.
						try {
							JSONObject rootObject=new JSONObject(data.result.toString());
							code=rootObject.optString("code");
							msg=rootObject.optString("msg");
							JSONObject dataObject=rootObject.getJSONObject("data");
							JSONObject circleObject=dataObject.getJSONObject("circle");
							isMaster=circleObject.optString("is_owner");//是否为群主
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							// The reply replaces the old list, so any pages appended by pull-up
							// are dropped.
							mList=new ArrayList<Show_Circle_Bean>();
							mList = JsonUtils.getCircleDetailsList(result);
							if (mList.size() <= 0) {
								mShow_Msg.setVisibility(View.VISIBLE);
								mListView.setPullLoadEnable(false);
							} else {
								mShow_Msg.setVisibility(View.GONE);
								// 刷新为空时隐藏过列表，再有帖子时显示
								mListView.setVisibility(View.VISIBLE);
								// Two or fewer posts turns pull-up off: 2 posts disables it, while
								// 3 leaves it on.
								if(mList.size()<=2){
									mListView.setPullLoadEnable(false);
								}
								// A new adapter is built on each non-empty success; pull-up later
								// needs mAdapter to be set.
								mAdapter = new Show_Circle_List_Adapter(mList,
										mContext,isMaster,circleId,"0");
								mListView.setAdapter(mAdapter);
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	// 上拉加载刷新
	private void onLoad() {
		// Stops both the header and footer animations, whichever gesture made the call.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				start = ++refreshCnt;
				flag="1";
				// loadMore gets page "1" and flag "1", so the reply replaces the list instead of
				// extending it.
				Page="0";
				// 刷新回到第一页，之后从第二页加载
				intpage = 1;
				loadMore(circleId,UserId,"1",flag);
				// onLoad runs right after the request is sent, not when it answers, so the header
				// stops before new posts arrive; the toast does not wait for success either.
				onLoad();
				showToast("帖子已刷新");
			}
		}, 2000);
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// The counter moves before the delay, from 1 to 2 on the first pull, so page "2" is asked
		// for first.
		intpage++;
		Page= intpage+"";
		flag="2";
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadMore(circleId,UserId,Page,flag);
				// Runs before the reply arrives; mAdapter is set only by a load that returned
				// posts, and pull-up is turned off otherwise.
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 加载更多贴子数据第n页
	 */
	private void loadMore(String CircleId, String UserId,String page, final String  flag) {
		// Unlike loadCircleData, it shows no progress dialog; a flag other than "1" or "2" leaves
		// the list untouched.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("circle_id", CircleId);
		params.addBodyParameter("order", "1");
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://quan.api.example/Article.html", params,
				new RequestCallBack<String>() {
					// 网络加载失败
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "网络请求失败,请检查网络");
					}

					// 网络加载成功
					@Override
					public void onSuccess(ResponseInfo<String> data) {
						String result=data.result;
						List<Show_Circle_Bean>mListMore=new ArrayList<Show_Circle_Bean>();
						String code="";
						String msg="";
						try {
							JSONObject rootObject=new JSONObject(data.result.toString());
							code=rootObject.optString("code");
							msg=rootObject.optString("msg");
							JSONObject dataObject=rootObject.getJSONObject("data");
							JSONObject circleObject=dataObject.getJSONObject("circle");
							isMaster=circleObject.optString("is_owner");//是否为群主
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							if(flag.equals("1")){//下拉刷新
								mListMore.clear();
								mListMore = JsonUtils.getCircleDetailsList(result);
								// 以刷新得到的列表为准（判断是否为空、点击、加载更多都用它）
								mList = mListMore;
									if (mList.size() <= 0) {
										mShow_Msg.setVisibility(View.VISIBLE);
										mListView.setVisibility(View.GONE);
									} else {
										mList = mListMore;
										mShow_Msg.setVisibility(View.GONE);
										// The adapter gets mListMore, the same object now held by
										// mList, so later appends to mList go into the list this
										// adapter was given.
										mAdapter = new Show_Circle_List_Adapter(mListMore,mContext,isMaster,circleId,"0");
										mListView.setAdapter(mAdapter);
									}
							}else if(flag.equals("2")){//上拉加载更多
								mListMore.clear();
								mListMore = JsonUtils.getCircleDetailsList(result);
									if(mListMore.size()>0){
										for(int i=0;i<mListMore.size();i++){
											// Posts are appended to mList in reply order. A reply
											// with no posts leaves intpage raised, so after an
											// empty page 3 the next pull-up asks for page 4.
											mList.add(mListMore.get(i));
										}
										mAdapter.notifyDataSetChanged();
									}else{
										showToast("已没有更多帖子");
									}
							}
						} else {
							// Shown for a non-"0" code or an unreadable reply; msg is empty if the
							// root JSON could not be parsed.
							showToast(msg);
						}
					}
				});
	}
	
}
