/*
 * Lets the user set a new password for a phone number passed in the starting Intent's extras. Two
 * password fields each carry a watcher with the same logic, which restyles the submit button and
 * enables it once both are non-empty. Submit checks that the fields are non-empty, equal and at
 * least 6 characters, then posts to the password-retrieve endpoint. On success it stores the phone
 * number, clears the stored password and closes.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.utils.PreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Reset_NewPassWordctivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Read from the extras under the key "moblie". It stays null when there are no extras or that
	 * key is absent, and that null is what UpdatePass then receives.
	 */
	private String PhoneNum;
	
	
	private ImageView mReset_New_Back;
	private TextView mTv_Submit;
	/**
	 * Despite its name, this field's text is used as the first password entry and compared against
	 * mOk_PassWord.
	 */
	private EditText mReset_PhoneNum;
	private EditText mOk_PassWord;
	
	private String str_One;
	private String str_Two;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reset_new_password_layout);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			PhoneNum=bundle.getString("moblie");
		}
		init();
	}

	@Override
	protected void initView() {
		mReset_New_Back=(ImageView)findViewById(R.id.reset_new_back);
		mTv_Submit=(TextView)findViewById(R.id.tv_submit);
		mReset_PhoneNum=(EditText)findViewById(R.id.reset_phoneNum);
		mOk_PassWord=(EditText)findViewById(R.id.ok_password);
	}

	@Override
	protected void initValue() {
		mTv_Submit.setEnabled(false);
	}

	@Override
	protected void initListener() {
		mReset_New_Back.setOnClickListener(this);
		mTv_Submit.setOnClickListener(this);
		// Both fields get watchers with identical checks, so the button reflects both fields no
		// matter which one was edited last.
		mReset_PhoneNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				str_One=mReset_PhoneNum.getText().toString();
				str_Two=mOk_PassWord.getText().toString();
				
				if(!str_One.equals("")&&!str_Two.equals("")){
					mTv_Submit.setBackgroundResource(R.drawable.login_btn_shape_press);
					mTv_Submit.setTextColor(getResources().getColor(R.color.color_white));
					mTv_Submit.setEnabled(true);
				}else{
					mTv_Submit.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mTv_Submit.setTextColor(getResources().getColor(R.color.title_color));
				
				}
				
			}
		});
		
		mOk_PassWord.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
                str_One=mReset_PhoneNum.getText().toString();
				str_Two=mOk_PassWord.getText().toString();
				
				if(!str_Two.equals("")&&!str_One.equals("")){
					mTv_Submit.setBackgroundResource(R.drawable.login_btn_shape_press);
					mTv_Submit.setTextColor(getResources().getColor(R.color.color_white));
					mTv_Submit.setEnabled(true);
				}else{
					mTv_Submit.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mTv_Submit.setTextColor(getResources().getColor(R.color.title_color));
				
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_new_back:
			finish();
			break;
		case R.id.tv_submit:
			str_One=mReset_PhoneNum.getText().toString();
			str_Two=mOk_PassWord.getText().toString();
			if(str_One.equals("")||str_Two.equals("")){
				showToast("密码不能为空");
			}else{
				// Equality is checked before length. For example, "abc12" in both fields passes
				// the equality check but fails the length check, since 5 is less than 6.
				if(!str_One.equals(str_Two)){
					showToast("俩次密码输入不一致");
				}else{
					// Because the strings are already equal here, testing either length gives the
					// same result.
					if(str_One.length()<6||str_Two.length()<6){
						showToast("密码长度不得少于6位");
					}else{
						  UpdatePass(PhoneNum, str_One, str_Two);
					     }
				}
				
			}
			
			
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * 重置密码
	 * @param Mobile
	 * @param password
	 * @param confirmPass
	 */
	private void UpdatePass(final String Mobile,final String password,final String confirmPass) {
		
		try {
			
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", Mobile);
			params.addBodyParameter("password", password);
			// confirmpass always equals password on this path, because onClick calls this method
			// only after the equality check.
			params.addBodyParameter("confirmpass", confirmPass);
			
			final String Url="https://api.example/User/PasswordRetrieve";
			httpUtils.send(HttpRequest.HttpMethod.POST, Url, params, new RequestCallBack<String>() {
				
		
				@Override
				public void onFailure(HttpException arg0, String msg) {
					
					Log.e("dx", "Failer="+msg.toString()); 
					
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					
					String code="";
					String msg="";
					String data="";
					try {
						JSONObject jsonObject=new JSONObject(arg0.result.toString());
						code=jsonObject.optString("code");
						msg=jsonObject.optString("msg");
						data=jsonObject.optString("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A code of "0" means success. Both outcomes toast the data field rather than
					// msg.
					if(code.equals("0")){
					showToast(data);
					// The phone number from the Intent is saved and the stored password is blanked
					// before the screen closes.
					PreferenceUtils.setPrefString(Reset_NewPassWordctivity.this, "phoneNum", Mobile);
					PreferenceUtils.setPrefString(Reset_NewPassWordctivity.this, "password", "");
					finish();
					}else{
						showToast(data+"");
					}
					
				}
			});
			
		} catch (Exception e) {
			
			
		}
		
	}

}
