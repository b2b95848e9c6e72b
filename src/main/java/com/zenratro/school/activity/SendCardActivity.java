/*
 * Composes a community post with a title, a body and a target circle. The starting circle comes
 * from the launching intent, and the user can replace it through From_CircleActivity. Send checks
 * that the trimmed title and content are not empty and that circleId is not "0". It then POSTs
 * user_id, circle_id, title and content to the ADD_CARD endpoint, and the screen closes only when
 * the server returns code "0".
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.http.NetUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *       社区-->发布帖子页面
 */
public class SendCardActivity extends BaseActivity implements View.OnClickListener {
	// 选择圈子
	public static final int SELECT_CIRCLE = 3;

	private TextView mTv_Cancel;//取消
	private TextView mSend;//发送
	private EditText mEd_Title;//标题
	private EditText mEd_Content;//内容
	private TextView mCircle_From;//所属圈子

	private String UserId;
	private String circleId;//圈子Id，"0"为未选择
	private String circleName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectimg);
		UserId = PreferenceUtils.getPrefString(this, "userId", "0");
		// The launching intent must carry extras with circleId and circleName. Passing "0" as
		// circleId blocks sending until a circle is picked.
		Bundle bundle = getIntent().getExtras();
		circleId = bundle.getString("circleId");
		circleName = bundle.getString("circleName");
		init();
	}

	@Override
	protected void initView() {
		mTv_Cancel = (TextView) findViewById(R.id.tv_cancel);
		mSend = (TextView) findViewById(R.id.activity_selectimg_send);
		mEd_Title = (EditText) findViewById(R.id.ed_title);
		mEd_Content = (EditText) findViewById(R.id.ed_content);
		mCircle_From = (TextView) findViewById(R.id.circle_from);
	}

	@Override
	protected void initValue() {
		mCircle_From.setText(circleName);
	}

	@Override
	protected void initListener() {
		mTv_Cancel.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mCircle_From.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		//选择圈子
		case R.id.circle_from:
			// The pick comes back through onActivityResult, which tests the result code rather
			// than this request code.
			startActivityForResult(new Intent(this, From_CircleActivity.class), SELECT_CIRCLE);
			break;
		//发布
		case R.id.activity_selectimg_send:
			// Both values are trimmed, so input that is only whitespace counts as empty.
			String title = mEd_Title.getText().toString().trim();
			String content = mEd_Content.getText().toString().trim();
			// The checks run in order, and only the first failing one is toasted. For example, an
			// empty title with no circle shows only the title prompt.
			if (title.equals("")) {
				showToast("请输入标题");
			} else if (content.equals("")) {
				showToast("请输入内容");
			} else if (circleId.equals("0")) {
				showToast("请选择圈子");
			} else {
				sendCard(title, content);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回键也返回3，但没有圈子
		if (resultCode == SELECT_CIRCLE && data != null && data.getStringExtra("id") != null) {
			// Replaces both the id and the label, so what is shown always matches what sendCard
			// will post.
			circleId = data.getStringExtra("id");
			circleName = data.getStringExtra("name");
			mCircle_From.setText(circleName);
		}
	}

	/**
	 * 发布帖子
	 */
	private void sendCard(String title, String content) {
		// The progress dialog is stopped in both callbacks before any toast appears.
		ShowUtils.startProgressDialog(this, "正在发布...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("circle_id", circleId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", content);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL + NetUtils.ADD_CARD,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// code starts empty, so a body that cannot be parsed is never taken as
						// success and the screen stays open.
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ShowUtils.stopProgressDialog();
						// The server's msg is toasted on success and on rejection alike; only code
						// "0" also closes the screen.
						showToast(msg);
						if (code.equals("0")) {
							finish();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowUtils.stopProgressDialog();
						showToast("网络请求失败,请检查网络");
					}
				});
	}
}
