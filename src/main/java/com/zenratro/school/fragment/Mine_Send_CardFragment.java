/*
 * Lists the posts the logged-in user has sent, fetched page by page from the Mine/article endpoint
 * and shown in a pull-to-refresh XListView through a Mine_MyCard_Adapter built with Isdelete "0".
 * The first load and each refresh post user_id with page 1 and rebuild the adapter from the parsed
 * list. Load-more advances intpage and appends the next page to mCardList. Refresh and load-more
 * run through mHandler after a 2-second delay, and a stored userId of "0" stops every request with
 * a not-logged-in toast. Tapping a row opens Card_DetailsActivity with the user's and the post's
 * details in a Bundle.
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
import com.zenratro.school.adapter.Mine_MyCard_Adapter;
import com.zenratro.school.bean.MyCard_Bean;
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
public class Mine_Send_CardFragment extends ViewPageFragment implements View.OnClickListener, XListView.IXListViewListener {

	/*
	 * 定义全局变量
	 * */
	private View view;
	private Context mContext;
	
	private XListView mSend_ListView_Card;
	private TextView mSend_Msg;
	
	/*数据存储
	 * */
	private String UserID;
	
	/**
	 * Holds the sent posts behind the list rows; the item click reads from it, page-1 loads
	 * replace it and load-more appends to it.
	 */
	private List<MyCard_Bean> mCardList = new ArrayList<MyCard_Bean>();
	
	/*适配器
	 * */
	private Mine_MyCard_Adapter mAdapter;
	/*
	 * 帖子获取条件
	 * */
	private String Isdelete = "0";
	private int start = 0;
	private String Page;
	//刷新参数
	private static int refreshCnt = 0;
	
	private Handler mHandler;
	/**
	 * The last page number asked for; load-more increments it before use and refresh sets it back
	 * to 1.
	 */
	private int intpage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mine_my_sendcard_layout, null);
		mContext = getActivity();
		// A missing userId preference gives "0", the value every later branch treats as not logged
		// in; it is read before init() so it is set before initValue checks it.
		UserID = PreferenceUtils.getPrefString(mContext, "userId", "0");
		init();
		return view;
	}
	
	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		
		mSend_ListView_Card = (XListView)view.findViewById(R.id.send_ListView_Card);
		mSend_Msg = (TextView)view.findViewById(R.id.send_msg);
		mSend_ListView_Card.setPullLoadEnable(false);
		mSend_ListView_Card.setXListViewListener(this);
		// The Handler is created on the UI thread, so the 2-second delayed runnables run there and
		// can update the list and show toasts.
		mHandler = new Handler();
	}
	
	@Override
	protected void initValue() {
		if(UserID.equals("0")){
			showToast("您还未登录");
		}else{
			//加载已发帖子
			loadSendcard(UserID, "1");
		}
	}
	
	@Override
	protected void initListener() {
		mSend_ListView_Card.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The user fields are read from preferences again on each tap, and each one
				// defaults to "0" when it is missing.
				String UserId = PreferenceUtils.getPrefString(mContext, "userId", "0");
				String UserName = PreferenceUtils.getPrefString(mContext, "userName", "0");
				String UserImage = PreferenceUtils.getPrefString(mContext, "image", "0");
				// position 0 is the list header
				String ArticleId = mCardList.get(position - 1).getId();
				String ArticleTitle = mCardList.get(position - 1).getCardName();
				String ArticleContent = mCardList.get(position - 1).getContent();
				// Card_DetailsActivity receives these six strings under the keys set below.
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
	
	//加载已发帖子
	private void loadSendcard(String UserId,String page){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/Mine/article", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e("dx", "已发帖子数据请求失败");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				JSONObject jsonObject2;
				String code ="";
				String msg = "";
				try {
					 // If the body is not valid JSON, code stays empty, the else branch runs and
					 // the toast is empty.
					 jsonObject2 = new JSONObject(arg0.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(code.equals("0")){
					mCardList = JsonUtils.getSendCardMsg(result);
					// Load-more is turned on only when the first page holds at least four posts;
					// for example, three posts leave it off.
					if (mCardList.size()>=4) {
						mSend_ListView_Card.setPullLoadEnable(true);
					} else {
						mSend_ListView_Card.setPullLoadEnable(false);
					}
					// Both branches install a new adapter over the newly parsed mCardList; only an
					// empty result also makes send_msg visible.
					if(mCardList.size()<=0){
						mSend_Msg.setVisibility(View.VISIBLE);
						//列表也换成空的，不再显示旧的帖子
						mAdapter = new Mine_MyCard_Adapter(mCardList, mContext, Isdelete);
						mSend_ListView_Card.setAdapter(mAdapter);
					}else{
						mAdapter = new Mine_MyCard_Adapter(mCardList, mContext, Isdelete);
						mSend_ListView_Card.setAdapter(mAdapter);}
				}else{
					showToast(msg+"");
				}
			}
		});
	}
	/**
	 * 停止刷新,加载
	 * 
	 */
	private void onLoad() {
		// Ends the pull-down header and the pull-up footer states; refresh and load-more call this
		// right after starting their requests, before the reply arrives.
		mSend_ListView_Card.stopRefresh();
		mSend_ListView_Card.stopLoadMore();
		// The refresh label shows the current date and time, formatted for the device locale by
		// Date.toLocaleString.
		mSend_ListView_Card.setRefreshTime(new Date().toLocaleString());
	}
		
	@Override
	public void onRefresh() {
		// After 2000 ms the page counters go back to 1, the static refreshCnt shared by all
		// instances is bumped, and page 1 is fetched again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				Page = 1+"";
				intpage = 1;
				if(UserID.equals("0")){
					showToast("您还未登录");
				}else{
					//加载已发帖子
					loadSendcard(UserID,"1");
					onLoad();
					showToast("帖子已刷新");
				}
			}
		}, 2000);
	}
		
	@Override
	public void onLoadMore() {
		// The page is incremented before the delay, so the first pull-up after the initial load
		// asks for page 2, the next one for page 3.
		intpage ++;
		Page = intpage + "";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(UserID.equals("0")){
					showToast("您还未登录");
				}else{
					loadMore(UserID, Page);
					mAdapter.notifyDataSetChanged();
					onLoad();
				}
			}
		}, 2000);
	}
	
	//上滑加载更多已发帖子
	private void loadMore(String UserId,String page){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/Mine/article", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("dx", "网络请求失败,请检查网络");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				JSONObject jsonObject2;
				String code ="";
				String msg = "";
				List<MyCard_Bean> mMoreList = new ArrayList<MyCard_Bean>();
				try {
					 jsonObject2 = new JSONObject(arg0.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(code.equals("0")){
					mMoreList.clear();
					mMoreList = JsonUtils.getSendCardMsg(result);
					// Each post on the new page is added to the end of mCardList and the adapter
					// is told to redraw; an empty page means there are no more posts, and intpage
					// keeps its advanced value.
					if(mMoreList.size()>0){
						for(int i = 0;i<mMoreList.size();i++){
							mCardList.add(mMoreList.get(i));
						}
						mAdapter.notifyDataSetChanged();
					}else{
						showToast("已没有更多帖子");
					}
				}else{
					showToast(msg);
				}
			}
		});
	}
}
