/*
 * Edits the user's email and nationality on the personal center. On start it posts the user id to
 * load the current values into the form, with the first list entry used as the user's record.
 * Tapping the nationality field opens a picker with startActivityForResult, and a result code of 1
 * delivers the chosen name and id. Saving posts the email and NationId and closes the screen on
 * success. NationId is shared state: it is set either from the loaded record or from the picker,
 * and saving is blocked while it is empty.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.bean.Other_Brean;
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

/**
 * 
 *       个人中心-->其他信息页面
 */
public class Other_MeassagActivity extends BaseActivity implements View.OnClickListener{
	//返回按钮
	private ImageView mOther_back;
	//保存按钮
	private TextView mPreservation;
	//邮箱编辑文本
	private EditText mIn_Email;
	//国籍选择文本
	private TextView mIn_Nationality;
	//其他信息数据集合
	private List<Other_Brean> mList = new ArrayList<Other_Brean>();
	//现居住地编辑文本
	private EditText mIn_Address;
	//保存用户的ID
	private String UserId;
	//选中的国籍名称
	private String IsNation = "";
	//国籍标识
	private String NationId = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_msg_layout);
		UserId = PreferenceUtils.getPrefString(Other_MeassagActivity.this, "userId", "0");
		init();
	}

	@Override
	protected void initView() {
		mOther_back = (ImageView)findViewById(R.id.other_back);
		mPreservation = (TextView)findViewById(R.id.Preservation);
		mIn_Email = (EditText)findViewById(R.id.in_email);
		mIn_Nationality = (TextView)findViewById(R.id.in_nationality);
		mIn_Address = (EditText)findViewById(R.id.in_address);
	}

	@Override
	protected void initValue() {
		//获取其他信息列表
		getOutherMsg(UserId);
	}
	@Override
	protected void initListener() {
		mOther_back.setOnClickListener(this);
		mPreservation.setOnClickListener(this);
		mIn_Nationality.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回到个人中心页面
		case R.id.other_back:
			finish();
			break;
		//保存填写信息
		case R.id.Preservation:
			String Email = mIn_Email.getText().toString();
			// Email is checked before nationality, so the user sees only one prompt at a time.
			if (!Email.equals("")) {
				if (!NationId.equals("")) {
					SaveOtherMsg(UserId, Email, NationId);
				}else {
					showToast("请选择国籍");
				}
			} else {
				showToast("请填写邮箱");
			}
			break;
	    //国籍选择按钮
		case R.id.in_nationality:
			Intent intent = new Intent(Other_MeassagActivity.this, Select_Outher_MsgActivity.class);
			// Request code 1; onActivityResult checks only the result code, not this request code.
			startActivityForResult(intent, 1);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled; any other code, such as a cancelled picker, leaves the
		// name, id and label as they were.
		if (resultCode == 1) {
			IsNation = data.getStringExtra("name");
			NationId = data.getStringExtra("id");
			mIn_Nationality.setText(IsNation);
			mIn_Nationality.setTextColor(getResources().getColor(R.color.title_color));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/*
     * 获取其他信息列表
     */
	private void getOutherMsg(String UserId) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/User/OtherInfo", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.e("dx", "其他信息列表失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String code = "";
				String msg = "";
				try {
					JSONObject jsonObject2 = new JSONObject(  
							responseInfo.result.toString());  
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();  
				}
				if (code.equals("0")) {
					mList = JsonUtils.getOtherList(responseInfo.result.toString());
					// Only the first entry of the parsed list is read, as this user's record.
					if (mList.get(0).getEmail().equals("")) {
						mIn_Email.setHint("请输入邮箱");
					} else {
						mIn_Email.setText(mList.get(0).getEmail());
					}
					if (mList.get(0).getIsNation().equals("")) {
						mIn_Nationality.setText("请选择国籍");
					} else {
						// The loaded nationality value is kept as NationId, so saving without
						// reopening the picker sends it back unchanged; "1" and "2" get labels,
						// and any other value leaves the label as the layout set it.
						NationId = mList.get(0).getIsNation();
						if (mList.get(0).getIsNation().equals("1")) {
							mIn_Nationality.setText("中国籍");
						} else if (mList.get(0).getIsNation().equals("2")) {
							mIn_Nationality.setText("外国籍");
						}
					}
				} else {
					showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
	   });
   	}
	/*
     * 保存其他信息
     */
	private void SaveOtherMsg(String UserIdm, String email, String IsNation) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("email", email);
		params.addBodyParameter("nationality", IsNation);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/User/EditOtherInfo", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.e("dx", "保存其他信息列表失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String code = "";
				String msg = "";
				try {
					JSONObject jsonObject2 = new JSONObject(  
							responseInfo.result.toString());  
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();  
				}
				// Code "0" counts as saved, and so does code "1" when msg contains the server's
				// "no data" text; any other code shows no toast and keeps the screen open.
				if (code.equals("0")) {
					showToast("保存成功");
					finish();
				} else if (code.equals("1")) {
					if (msg.contains("暂无数据")) {
						showToast("保存成功");
						finish();
					} else {
						showToast(msg);
					}
				}
				ShowUtils.stopProgressDialog();
			}
	   });
   	}
}
