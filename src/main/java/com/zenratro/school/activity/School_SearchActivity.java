package com.zenratro.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Search_School_List_Adapter;
import com.zenratro.school.bean.Search_School_List_Bean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.view.ClearEditText;
import com.zenratro.school.view.XListView;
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
 * Searches schools by keyword. Each text change requests page 1 and replaces the list, pull-down
 * repeats page 1, and pull-up appends the next page.
 */
public class School_SearchActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	
	private ClearEditText mEt_Search_School_Content;
	private ImageView mIv_Srearch_School_Finish;
	private Search_School_List_Adapter mAdapter;
	private XListView mSearch_School_Listview;
	private Handler mHandler;
	private List<Search_School_List_Bean> mSchoolList = new ArrayList<Search_School_List_Bean>();
	private TextView mSearch_School_Msg;
	private int start = 0;
	private int intpage = 1;
	private String mContent, Page;
	private static int refreshCnt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_search);
		init();
	}

	@Override
	protected void initView() {
		mIv_Srearch_School_Finish = (ImageView) findViewById(R.id.iv_search_school_finish);
		mEt_Search_School_Content = (ClearEditText) findViewById(R.id.et_search_school_content);
		mSearch_School_Listview = (XListView) findViewById(R.id.lv_search_school_listview);
		mSearch_School_Msg = (TextView) findViewById(R.id.search_school_msg);
		// Load-more starts disabled and is enabled only once a first-page result has five or more
		// entries.
		mSearch_School_Listview.setPullLoadEnable(false);
		mSearch_School_Listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		mSearch_School_Msg.setVisibility(View.VISIBLE);
		mEt_Search_School_Content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(count==0) {
					if(start==0) {
						Log.e("dx", "显示信息");
					}
				} else if(count!=0){
					Log.e("dx", "显示列表");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.e("dx", "before");
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.e("dx", "after");
				// Every edit, including each typed or deleted character, sends a new page-1
				// request. Empty text sends nothing and shows the message view instead of the
				// list.
				mContent = mEt_Search_School_Content.getText().toString();
				if(mContent.length()>0) {
					searchList(mContent, "1");
				} else {
					mSearch_School_Msg.setVisibility(View.VISIBLE);
					mSearch_School_Listview.setVisibility(View.GONE);
				}
				
			}
		});
	}

	@Override
	protected void initListener() {
		mIv_Srearch_School_Finish.setOnClickListener(this);
		mSearch_School_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Click positions are one ahead of mSchoolList indexes, so position 1 maps to
				// index 0.
				String School_Id = mSchoolList.get(position-1).getS_id();
				String School_Name = mSchoolList.get(position-1).getS_title();
				String School_Content = mSchoolList.get(position-1).getS_Content();
				Bundle mBundle = new Bundle();
				mBundle.putString("SchoolId", School_Id);
				mBundle.putString("SchoolName", School_Name);
				mBundle.putString("SchoolContent", School_Content);
				launchActivity(School_DetailsActivity.class, mBundle);
				
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_search_school_finish:
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 搜索列表接口
	 */
	private void searchList(String name, String page) {
		intpage = 1; // 新词或刷新取第 1 页，加载更多从第 2 页接着
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("key_word", name);
		params.addBodyParameter("page", page);
		// key_word and page go as POST body fields. page is a string counted from "1".
		http.send(HttpRequest.HttpMethod.POST, "http://api.school-search.example/School/Search", params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("dx", "搜学校失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// 输入已变：这是较早一次搜索的回复，不用
				if (!name.equals(mContent))
					return;
				String result = response.result;
				String code = "";
				String msg = "";
				try {
					JSONObject jsonObject2 = new JSONObject(response.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only code "0" is treated as success. If the body is not valid JSON, code stays
				// "" and the else branch runs.
				if(code.equals("0")) {
					mSchoolList.clear();
					// mSchoolList is reassigned to the parsed list, so the adapter is rebuilt on
					// it below rather than only notified.
					mSchoolList = JsonUtils.getSchool(result);
					// A first page of five or more results turns on pull-to-load-more.
					if(mSchoolList.size()>=5) {
						mSearch_School_Listview.setPullLoadEnable(true);
					}
					if(mSchoolList.size()>0&&mSchoolList!=null) {
						mAdapter = new Search_School_List_Adapter(mSchoolList, School_SearchActivity.this);
						mSearch_School_Listview.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						mSearch_School_Msg.setVisibility(View.GONE);
						mSearch_School_Listview.setVisibility(View.VISIBLE);
					} else {
						if(mAdapter!=null) {
							mAdapter.notifyDataSetChanged();
						}
						// With no results, load-more is switched off and the message view replaces
						// the list.
						mSearch_School_Listview.setPullLoadEnable(false);
						mSearch_School_Msg.setVisibility(View.VISIBLE);
						mSearch_School_Listview.setVisibility(View.GONE);
					}
				} else {
					showToast(msg);
				}
			}
		});
	}
	/**
	 * 停止刷新
	 */
	private void onLoad() {
		mSearch_School_Listview.stopRefresh();
		// Stamps the current time, in the default locale's format, as the last refresh time.
		mSearch_School_Listview.setRefreshTime(new Date().toLocaleString());
	}
	@Override
	public void onRefresh() {
		// After a 2-second delay, reloads page 1 for the current text. onLoad runs right after the
		// request is sent, not when its response arrives.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				start = ++refreshCnt;
				Page = "2";
				searchList(mContent, "1");
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		// intpage holds the last page received (a failed load-more gives its page back). Starting
		// from 1, the first load-more asks for page 2, the next for 3.
		intpage++;
		Page = intpage+"";
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				searchMore(mContent, Page);
			}
		}, 2000);
	}
	/**
	 * 加载更多
	 */
	private void searchMore(String name, String page) {
		// Sends the same request as searchList, but appends the parsed page to mSchoolList and
		// notifies the existing adapter instead of replacing the list.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("key_word", name);
		params.addBodyParameter("page", page);
		http.send(HttpRequest.HttpMethod.POST, "http://api.school-search.example/School/Search", params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				String code = "";
				String msg = "";
				List<Search_School_List_Bean> SchoolList = new ArrayList<Search_School_List_Bean>();
				try {
					JSONObject jsonObject2 = new JSONObject(response.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(code.equals("0")) {
					SchoolList.clear();
					SchoolList = JsonUtils.getSchool(result);
					// A non-empty page is appended in order. An empty page shows a toast quoting
					// the current search text.
					if(SchoolList.size()>0) {
						for(int i=0; i<SchoolList.size(); i++) {
							mSchoolList.add(SchoolList.get(i));
						}
						mAdapter.notifyDataSetChanged();
						mSearch_School_Listview.stopLoadMore();
					} else {
						showToast("没有更多‘"+mContent+"’学校");
						mSearch_School_Listview.stopLoadMore();
					}
				} else {
					showToast(msg);
					// 这页没取到：下次加载更多再取它
					intpage--;
					mSearch_School_Listview.stopLoadMore();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("dx", "搜学校失败");
				intpage--;
				mSearch_School_Listview.stopLoadMore();
			}
		});
	}

}
