/*
 * Lets a user log in with phone number and password. Two text watchers enable the login button
 * once both fields hold text, and onResume prefills the fields from stored preferences. A login
 * click checks for empty fields and a minimum password length of six before UserLogin posts the
 * credentials. A reply with code "0" stores the user's id, name, mobile and image in preferences
 * and closes the screen. The flag extra, normalized in onResume, decides whether a result is set
 * for the caller before finishing, and the back button returns result code 2 with loginCode "0".
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.fragment.MainMineFragment;
import com.zenratro.school.utils.PreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private EditText mEd_PhoneNum,mEd_Password;
    private TextView mTv_Regist,mTv_Find_Pass;
    private Button mTv_Login;
	private ImageView mLogin_Back;
	/**
	 * Result code passed to setResult both on back and on a successful login when flag is "1".
	 */
	private int resultCode = 2;
	/**
	 * Overwritten in initView by the intent extra, so this default is replaced before use; after
	 * onResume it holds only "1" or "3".
	 */
	private String flag = "1";
	/**
	 * Last values read from the fields, refreshed by each text watcher and by a login click.
	 */
	private String PhoneNum;
	private String Password;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		init();
	}

	@Override
	protected void initView() {
		// May be null when the launching intent has no "flag" extra. onResume maps null, "" and "1"
		// to "1" and any other value to "3".
		flag = getIntent().getStringExtra("flag");
		mLogin_Back = (ImageView) findViewById(R.id.login_back);
		mTv_Regist = (TextView) findViewById(R.id.tv_regist);
		mEd_PhoneNum = (EditText) findViewById(R.id.ed_phoneNum);
		mEd_Password = (EditText) findViewById(R.id.ed_password);
		mTv_Login = (Button) findViewById(R.id.tv_login);
		mTv_Find_Pass = (TextView) findViewById(R.id.tv_find_Pass);
	}

	@Override
	protected void initValue() {
		mTv_Login.setEnabled(false);
	}

	@Override
	protected void initListener() {
		mLogin_Back.setOnClickListener(this);
		mTv_Regist.setOnClickListener(this);
		mTv_Login.setOnClickListener(this);
		mTv_Find_Pass.setOnClickListener(this);
		// Both watchers reread both fields, since a change in either can make the pair complete or
		// incomplete. The else branch only restyles the button: once enabled it stays clickable,
		// which is why onClick checks for empty fields again.
		mEd_PhoneNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				PhoneNum = mEd_PhoneNum.getText().toString();
				Password = mEd_Password.getText().toString();
				if (!PhoneNum.equals("")&&!Password.equals("")) {
					mTv_Login.setBackgroundResource(R.drawable.login_btn_shape_press);
					mTv_Login.setTextColor(getResources().getColor(R.color.color_white));
					mTv_Login.setEnabled(true);
				}else {
					mTv_Login.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mTv_Login.setTextColor(getResources().getColor(R.color.title_color));
				}
			}
		});
		// Same rule as the phone watcher, so typing the password last also enables login.
		mEd_Password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				PhoneNum = mEd_PhoneNum.getText().toString();
				Password = mEd_Password.getText().toString();
				if (!PhoneNum.equals("")&&!Password.equals("")) {
					mTv_Login.setBackgroundResource(R.drawable.login_btn_shape_press);
					mTv_Login.setTextColor(getResources().getColor(R.color.color_white));
					mTv_Login.setEnabled(true);
				}else {
					mTv_Login.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mTv_Login.setTextColor(getResources().getColor(R.color.title_color));
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (flag==null||flag.equals("")||flag.equals("1")) {
			flag = "1";
		}else {
			flag = "3";
		}
		// Both defaults ("0" and "0认") are shorter than 3 characters. So the fields are cleared
		// only when neither value is stored; otherwise the phone, and a stored password, are prefilled.
		String phone = PreferenceUtils.getPrefString(this, "phoneNum", "0");
		String password = PreferenceUtils.getPrefString(this, "password", "0认");
		if (phone.length()<3&&password.length()<3) {
			mEd_PhoneNum.setText("");
			mEd_Password.setText("");
		}else {
			mEd_PhoneNum.setText(phone);
			mEd_Password.setText(password);
			// The setText calls above fire the text watchers, so prefilling both fields enables
			// login. Example: a stored phone "12345" with no stored password reads the default
			// "0认", length 2, so the phone is kept and the password field is emptied.
			if (password.length()<3) {
				mEd_Password.setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_back:
				// Hands result code 2 and loginCode "0" back to the caller before closing.
				Intent mIntent = new Intent(LoginActivity.this, MainMineFragment.class);
				mIntent.putExtra("loginCode", "0");
				setResult(resultCode, mIntent);
				finish();
				break;
    	    case R.id.tv_regist:
    	    	launchActivity(RegistActivity.class, null);
    	    	break;
    	    case R.id.tv_login:
				PhoneNum = mEd_PhoneNum.getText().toString();
				Password = mEd_Password.getText().toString();
				if (PhoneNum.equals("")||Password.equals("")) {
					showToast("用户名或密码不能为空");
				}else if (Password.length()>=6) {
					UserLogin(PhoneNum, Password);
				}else {
					showToast("您的密码长度不符,请重新输入");
				}
    	    	break;
    	    case R.id.tv_find_Pass:
    	    	launchActivity(Reset_PhoneNumActivity.class, null);
    	    	break;
    	    default:
    	    	break;
		}
	}
	/**
	 * 登录方法
	 */
	private void UserLogin(final String account,final String intPassword){
		// Sends account and password as POST body fields with "from" set to "3". The call is
		// asynchronous, so the outcome is handled only in the callback below.
		try {
			HttpUtils http = new HttpUtils();
        	RequestParams params = new RequestParams();
			params.addBodyParameter("account", account);
			params.addBodyParameter("password", intPassword);
			params.addBodyParameter("from", "3");
			http.send(HttpRequest.HttpMethod.POST, "https://api.campus.example/Login/Login", params,
					new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException exception, String message) {
							// A failed request is only logged, and the user sees no message.
							Log.e("dx", "Failer="+message.toString());
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("dx", responseInfo.result.toString()+"/////////");
							String userId = "";
							String UserName = "";
							String mobile = "";
							String imag = "";
							String code = "";
							String msg = "";
							JSONObject resultMeassage = null;
							try {
								// The reply is read as JSON with code, msg and data fields.
								// optString returns "" for a missing field, so a reply without
								// code lands in the else branch and shows msg.
								JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
								code = jsonObject2.optString("code");
								msg = jsonObject2.optString("msg");
								resultMeassage = jsonObject2.optJSONObject("data");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if (code.equals("0")) {
								userId = resultMeassage.optString("id");
								UserName = resultMeassage.optString("username");
								mobile = resultMeassage.optString("mobile");
								imag= resultMeassage.optString("image");
								// The mobile returned by the server replaces the stored phoneNum,
								// which onResume later uses to prefill the phone field.
								PreferenceUtils.setPrefString(LoginActivity.this, "userId", userId);
								PreferenceUtils.setPrefString(LoginActivity.this, "userName", UserName);
								PreferenceUtils.setPrefString(LoginActivity.this, "phoneNum", mobile);
								PreferenceUtils.setPrefString(LoginActivity.this, "image", imag);
								// With flag "1", result code 2 is set for the caller; with flag
								// "3", the activity finishes without setting a result. Either way
								// the activity closes.
								if (flag.equals("1")) {
									Intent mIntent = new Intent(LoginActivity.this, MainMineFragment.class);
									setResult(resultCode, mIntent);
								}else {
									finish();
								}
								finish();
							}else {
								showToast(msg+"");
							}
						}
					});
		} catch (Exception e) {
		}
	}
}
