/*
 * Searches the posts of one circle while the user types. Every edit posts circle_id and the
 * current text to the search endpoint. A reply with code "0" for the text still in the box
 * replaces mList and shows it through Show_Circle_List_Adapter, and the message view appears when
 * there is nothing to list. Tapping a row opens Card_DetailsActivity with the saved user fields
 * and that row's article fields.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Show_Circle_List_Adapter;
import com.zenratro.school.bean.Show_Circle_Bean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.view.ClearEditText;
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

public class Card_SearchActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mIv_Srearch_Finish;
	private ClearEditText mEt_Search_Content;
	private ListView mSearch_Listview;
	private String circleId;
	private TextView mSearch_Card_Msg;
	private Bundle bundle;
	private List<Show_Circle_Bean> mList = new ArrayList<Show_Circle_Bean>();
	private Show_Circle_List_Adapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_search);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			circleId = bundle.getString("circleId");
		}
		init();
	}

	@Override
	protected void initView() {
		mIv_Srearch_Finish = (ImageView) findViewById(R.id.iv_search_finish);
		mEt_Search_Content = (ClearEditText) findViewById(R.id.et_search_content);
		mSearch_Listview = (ListView) findViewById(R.id.lv_search_listview);
		mSearch_Card_Msg = (TextView) findViewById(R.id.search_card_msg);
	}

	@Override
	protected void initValue() {
		// The message view shows until the first results arrive.
		mSearch_Card_Msg.setVisibility(View.VISIBLE);
		mEt_Search_Content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of characters just inserted, so 0 means a deletion; start 0
				// then hides the list, as when "ab" is cleared (start 0, before 2, count 0) or
				// when only its first letter is deleted.
				if (count == 0) {
					if (start == 0) {
						mSearch_Listview.setVisibility(View.GONE);
						mSearch_Card_Msg.setVisibility(View.VISIBLE);
					}
				} else if (count != 0) {
					mSearch_Listview.setVisibility(View.VISIBLE);
					mSearch_Card_Msg.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, deletions included, so a request goes out for each
				// keystroke and also for an empty box.
				String content = mEt_Search_Content.getText().toString();
				searchList(circleId, content);
			}
		});
	}

	@Override
	protected void initListener() {
		mIv_Srearch_Finish.setOnClickListener(Card_SearchActivity.this);
		mSearch_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Preference values that are missing are passed on as "0".
				String UserId = PreferenceUtils.getPrefString(
						Card_SearchActivity.this, "userId", "0");
				String UserName = PreferenceUtils.getPrefString(
						Card_SearchActivity.this, "userName", "0");
				String UserImage = PreferenceUtils.getPrefString(
						Card_SearchActivity.this, "image", "0");
				// position indexes mList, which each successful search replaces.
				String ArticleId = mList.get(position).getId();
				String ArticleTitle = mList.get(position).getTitle();
				String ArticleContent = mList.get(position).getContent();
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
		switch (v.getId()) {
		case R.id.iv_search_finish:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 调接口返回搜索内容
	 * 
	 */
	private void searchList(String CircleId, String Search) {
		// A new HttpUtils is made per call, so several searches can be in flight at once; only the
		// reply matching the box's current text is used.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("circle_id", CircleId);
		params.addBodyParameter("search", Search);
		http.send(HttpRequest.HttpMethod.POST, "http://quan.api.portal.example/Article/search", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request is only logged, and the list stays as it was.
						Log.e("dx", "文章检索失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 输入已变：这是较早一次搜索的回复，不用
						if (!Search.equals(mEt_Search_Content.getText().toString()))
							return;
						String jsonString = responseInfo.result;
						String code = "";
						String msg = "";
						// If the body is not valid JSON, code stays "" and the else branch calls
						// showToast with an empty msg, which shows nothing.
						try {
							JSONObject jsonObject2 = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							// Clearing empties the list that the current adapter still holds,
							// before mList is pointed at the new results.
							mList.clear();
							mList = JsonUtils.getSearchCard(jsonString);
							if (mList.size() > 0 && mList != null) {
								mSearch_Card_Msg.setVisibility(View.GONE);
								// 有结果就显示列表（删字时 onTextChanged 可能已把它藏起）
								mSearch_Listview.setVisibility(View.VISIBLE);
								// A fresh adapter is built for each non-empty result, with
								// circleId between the "0" arguments.
								mAdapter = new Show_Circle_List_Adapter(mList,
										Card_SearchActivity.this, "0",
										circleId, "0");
								mSearch_Listview.setAdapter(mAdapter);
							} else {
								mSearch_Card_Msg.setVisibility(View.VISIBLE);
							}
							// For an empty result no new adapter is made; the old one now holds
							// the cleared list, so this refresh shows no rows.
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						} else {
							// A non-zero code shows the server's msg as a toast.
							showToast(msg);
						}
					}

				});
	}
}
