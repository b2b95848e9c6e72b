/*
 * Lists the children tied to the stored user id, fetched by POST from the ChildrenInfo endpoint
 * and shown through Child_Msg_Adapter, with a back button and a button that opens
 * Add_Child_MeassagActivity. getChildList runs from initValue and again on every onResume, so
 * coming back from the add screen fetches the list again. Each successful reply replaces mList and
 * builds a new adapter, and mChild_Msg is shown only when the reply holds no children.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Child_Msg_Adapter;
import com.zenratro.school.bean.Child_Msg_Bean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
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

public class Child_MeassagActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mChild_back;
	private TextView mChild_Add;
	private ListView mListView;
	private String UserId;
	private TextView mChild_Msg;
	private Child_Msg_Adapter mAdapter;
	/**
	 * Starts as an empty list rather than null, so onResume can check its size before any reply
	 * arrives; it is only refilled inside onSuccess, which sets mAdapter right after.
	 */
	private List<Child_Msg_Bean> mList=new ArrayList<Child_Msg_Bean>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_msg_layout);
		// Falls back to "0" when no userId is stored, and that value is still posted as user_id.
		UserId=PreferenceUtils.getPrefString(Child_MeassagActivity.this, "userId", "0");
		init();
	}

	@Override
	protected void initView() {
		mChild_back=(ImageView)findViewById(R.id.child_back);
		mChild_Add=(TextView)findViewById(R.id.child_add);
		mListView=(ListView)findViewById(R.id.child_List);
		mChild_Msg=(TextView)findViewById(R.id.child_msg);
	}

	@Override
	protected void initValue() {
		getChildList(UserId);
	}

	@Override
	protected void initListener() {
		mChild_back.setOnClickListener(this);
		mChild_Add.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty list means a reply was already shown, so mAdapter exists; the old rows are
		// cleared from view before the refetch. On the first resume the list is still empty and
		// this step is skipped.
		if(mList.size()>0&&mList!=null){
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}
		getChildList(UserId);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.child_back:
			finish();
			break;
		case R.id.child_add:
			launchActivity(Add_Child_MeassagActivity.class, null);
			break;
		default:
			break;
		}
	}
	//孩子列表
	private void getChildList(String UserId){
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("user_id", UserId);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://quan.api.campus.example/User/ChildrenInfo", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx", "孩子信息列表失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> reponseInfo) {
				// Both start empty, so a body that is not valid JSON leaves code as "" and falls
				// to the else branch, which then shows an empty message.
				String code="";
				String msg="";
				try {
					JSONObject jsonObject2 =new JSONObject(reponseInfo.result.toString());
					code=jsonObject2.optString("code");
					msg=jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(code.equals("0")){
					// JsonUtils parses the raw body a second time for the child rows, and mList is
					// replaced rather than appended to.
					mList=JsonUtils.getChildList(reponseInfo.result.toString());
					if(mList.size()<=0){
						mChild_Msg.setVisibility(View.VISIBLE);
					}else{
						mChild_Msg.setVisibility(View.GONE);
					}
					mAdapter=new Child_Msg_Adapter(mList,Child_MeassagActivity.this);
					mListView.setAdapter(mAdapter);
				}else{
					showToast(msg);
					ShowUtils.stopProgressDialog();
				}
			}
		});
	}
}
