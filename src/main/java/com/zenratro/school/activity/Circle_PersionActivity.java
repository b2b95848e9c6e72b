/*
 * Shows, in a grid, the users following one circle. The circle id comes from the launching
 * intent's extras, and loadFollowUsers posts it as id to the FollowUserList endpoint, then binds
 * the parsed users through Circle_Persion_Adapter. The request runs from initValue, and the back
 * button finishes the activity.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Circle_Persion_Adapter;
import com.zenratro.school.bean.FollowUserBean;
import com.zenratro.school.utils.JsonUtils;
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

public class Circle_PersionActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mPersion_Back;
	private GridView mCircle_Persion_Gridview;
	private Bundle bundle;
	private String CircleId;
	private List<FollowUserBean> mList;
	private Circle_Persion_Adapter mAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_persion_layout);
		bundle=getIntent().getExtras();
		if(bundle!=null){
			// The extras key is read as "CirleId"; with no extras CircleId stays null, and that is
			// what gets posted.
			CircleId=bundle.getString("CirleId");
		}
		init();
	}

	@Override
	protected void initView() {
		mPersion_Back=(ImageView)findViewById(R.id.persion_back);
		mCircle_Persion_Gridview=(GridView)findViewById(R.id.Circle_persion_gridview);
	}

	@Override
	protected void initValue() {
		loadFollowUsers(CircleId);
	}

	@Override
	protected void initListener() {
		mPersion_Back.setOnClickListener(this);
		mCircle_Persion_Gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showToast("1");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.persion_back:
			finish();
			break;


		default:
			break;
		}
	}
	
	/**
	 * 加载圈子关注人数数据
	 * @param CircleId 圈子id
	 */
	private void loadFollowUsers(String CircleId){
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("id", CircleId);
		http.send(HttpRequest.HttpMethod.POST, "http://quan.api.campus.example/Circle/FollowUserList", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("获取圈子人数失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> reponseInfo) {
				String result=reponseInfo.result;
				// code stays "" if the body is not valid JSON, so such a reply skips the grid
				// update.
				String code="";
				String msg="";
				try {
					JSONObject jsonObject2 =new JSONObject(reponseInfo.result.toString());
					code=jsonObject2.optString("code");
					msg=jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only a code of "0" fills the grid. Any other code leaves the grid as it was with
				// no message; only a transport failure shows a toast.
				if(code.equals("0")){
					mList=new ArrayList<FollowUserBean>();
					// JsonUtils parses the same body again for the follower rows, and both the
					// list and the adapter are replaced on each success.
					mList=JsonUtils.getCircleFollowList(result);
					mAdapter=new Circle_Persion_Adapter(mList,Circle_PersionActivity.this);
					mCircle_Persion_Gridview.setAdapter(mAdapter);
				}
			}
		});
	}
}
