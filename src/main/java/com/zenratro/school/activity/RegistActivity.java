/*
 * Runs the sign-up screen, which collects a phone number, user name, password and verification
 * code. The four inputs are copied into shared string fields each time the text watcher or a click
 * handler runs. The watcher on the code field updates the register button, and each click checks
 * the network and the inputs before posting to either the SMS-code endpoint or the register
 * endpoint with xUtils HttpUtils. A successful registration stores the phone number with an empty
 * password in preferences and closes the screen. Touch dispatch hides the soft keyboard when a
 * press lands outside the focused EditText.
 */
package com.zenratro.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenratro.school.R;
import com.zenratro.school.utils.NetworkUtil;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.widget.TimeCountButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText mRegist_PhoneNum;
	private EditText mRegist_User_Name;
	private EditText mRegist_PassWord;
	private EditText mRegist_Identifying_Code;
	/**获取验证码的按钮**/
	private TimeCountButton  mBtn_Code;
	/**设置注册的按钮**/
	private Button   mTv_Regist;
	private ImageView mRegist_Back;
	
	/**
	 * These hold the latest field contents. Every handler refills them from the EditTexts before
	 * reading them, so a value from an earlier event is never used.
	 */
	private String Str_Code;
	private String phoneNum;
	private String UserName;
	private String UserPass;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reginst_layout);
		init();
	}

	@Override
	protected void initView() {
		mRegist_PhoneNum=(EditText)findViewById(R.id.regist_phoneNum);
		mRegist_User_Name=(EditText)findViewById(R.id.regist_User_name);
		mRegist_PassWord=(EditText)findViewById(R.id.regist_passWord);
		mRegist_Identifying_Code=(EditText)findViewById(R.id.regist_identifying_code);
		mBtn_Code=(TimeCountButton)findViewById(R.id.btn_vcode);
		mTv_Regist=(Button)findViewById(R.id.tv_regist);
		mRegist_Back=(ImageView)findViewById(R.id.regist_back);
	}

	@Override
	protected void initValue() {
		// The button starts disabled. It is enabled only in the code-field watcher, once all four
		// fields are non-empty.
		mTv_Regist.setEnabled(false);
	}

	@Override
	protected void initListener() {
		mBtn_Code.setOnClickListener(this);
		mTv_Regist.setOnClickListener(this);
		mRegist_Back.setOnClickListener(this);
		// Only the verification-code field is watched. Editing the phone, name or password fields
		// alone does not re-evaluate the button until the code text changes again.
		mRegist_Identifying_Code.addTextChangedListener(new TextWatcher() {
			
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
				Str_Code=mRegist_Identifying_Code.getText().toString();
				phoneNum=mRegist_PhoneNum.getText().toString();
				UserName=mRegist_User_Name.getText().toString();
				UserPass=mRegist_PassWord.getText().toString();
				
				if(!Str_Code.equals("")&&!phoneNum.equals("")&&!UserName.equals("")&&!UserPass.equals("")){
					mTv_Regist.setEnabled(true);
					mTv_Regist.setBackgroundResource(R.drawable.login_btn_shape_press);
					mTv_Regist.setTextColor(getResources().getColor(R.color.color_white));
				}else{
					mTv_Regist.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mTv_Regist.setTextColor(getResources().getColor(R.color.title_color));
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		/**注册**/
		case R.id.tv_regist:
			// Without a network, no validation runs and only the network toast appears.
			if(NetworkUtil.isNetworkAvailable(RegistActivity.this)){
			Str_Code=mRegist_Identifying_Code.getText().toString();
			phoneNum=mRegist_PhoneNum.getText().toString();
			UserName=mRegist_User_Name.getText().toString();
			UserPass=mRegist_PassWord.getText().toString();
			// The phone number must be exactly 11 characters, and its content is not checked. For
			// example, "1380013800" has 10 characters and is rejected.
			if(phoneNum.equals("")||phoneNum.length()!=11){
				showToast("请填写正确的手机格式");
			}else if(UserName.equals("")||UserPass.equals("")||Str_Code.equals("")){
				showToast("用户名密码验证码不能为空");
			}else{
				// Length is counted in characters. For example, "abc12" is 5 and is rejected,
				// while "abc123" passes.
				if(UserPass.length()<6){
					showToast("密码不得少于6位");
				}else{
					registUser(UserName, phoneNum, UserPass, Str_Code);
				}
		      }
			}else{
				showToast("请检查网络");
			}
			break;
		/**返回**/
		case R.id.regist_back:
			finish();
			break;
		/**获取验证码**/
		case R.id.btn_vcode:
			if(NetworkUtil.isNetworkAvailable(RegistActivity.this)){
			phoneNum=mRegist_PhoneNum.getText().toString();
			UserName=mRegist_User_Name.getText().toString();
			UserPass=mRegist_PassWord.getText().toString();
			// Requesting a code applies the same phone, name and password checks as registering,
			// except for the code itself. The name and password must therefore be valid before a
			// code can be requested.
			if(phoneNum.equals("")||phoneNum.length()!=11){
				showToast("请填写正确的手机格式");
			}else if(UserName.equals("")||UserPass.equals("")){
				showToast("用户名或密码不能为空");
			}else{
				if(UserPass.length()<6){
					showToast("密码不得少于6位");
				}else{
					SendVcode(phoneNum);
				}
		      }
			}else{
				showToast("请检查网络");
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * 发送验证码
	 * @param phoneNum
	 */
	private void SendVcode(String phoneNum) {
		try{
			/**验证码按钮开始倒计时**/
			mBtn_Code.TimeStart();
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", phoneNum);
			final String Url="https://api.example/Register/send_sms";
			// send is asynchronous. The method returns at once, and a callback below runs later
			// with the response.
			httpUtils.send(HttpRequest.HttpMethod.POST, Url, params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String msg) {
					
					Log.e("dx", "Failer="+msg.toString()); 
					
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					
					String code="";
					String msg="";
					try {
						// optString yields an empty string for a missing key. If parsing throws,
						// code stays empty and the else branch shows msg, which may also be empty.
						JSONObject jsonObject=new JSONObject(arg0.result.toString());
						code=jsonObject.optString("code");
						msg=jsonObject.optString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A code of "0" in the response body is treated as success. Any other value
					// shows the server's msg.
					if(code.equals("0")){
					showToast("验证码以发送,请注意查看哦");
					}else{
						showToast(msg+"");
					}
					
				}
			});
			}catch(Exception e){
			
		}
	}

	/**注册**/
	private void registUser(final String userName,final String mobile, final String password, String code) {
		try{
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("username", userName);
			params.addBodyParameter("mobile", mobile);
			params.addBodyParameter("password", password);
			params.addBodyParameter("code", code);
			params.addBodyParameter("from", "3");
			
			final String Url="https://api.example/Register/Register";
			// The registration response is read the same way as the SMS response, but both the
			// success and failure toasts show the data field rather than msg.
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
					if(code.equals("0")){
					showToast(data);
					// On success the entered phone number is saved and the stored password is set
					// to an empty string before the screen closes.
					PreferenceUtils.setPrefString(RegistActivity.this, "phoneNum", mobile);
					PreferenceUtils.setPrefString(RegistActivity.this, "password", "");
					finish();
					}else{
						showToast(data+"");
					}
				}
			});

			}catch(Exception e){
			
		}
	}
	
	
	
	
	
	/**
	 * 以下两个隐藏方法
	 * @param ev
	 * @return
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The check runs only on a press-down. super is still called, so the touch reaches the
		// views whether or not the keyboard was hidden.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHiddenInput(v, ev)) {

				hideSoftKeyboard();

			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 点击edittext之外的地方
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	private boolean isShouldHiddenInput(View v, MotionEvent event) {

		boolean isHidden = false;
		Log.e("v", "" + v);
		// Only a focused EditText can trigger hiding. With no focus or any other focused view, the
		// result stays false.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			// getLocationInWindow fills l with the field's window position, and the bottom edge is
			// top plus height. For example, top 300 and height 120 give bottom 420, so a press at
			// y=450 hides the keyboard.
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();

			if (event.getX() > left && event.getY() > top
					&& event.getY() < bottom) {
				// Click on the input frame
				isHidden = false;
			} else {
				isHidden = true;
				Log.e("OK", "OK");

			}
		}
		return isHidden;
	}

	/**
	 * 隐藏键盘
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hiding is skipped when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, or
		// when no view has focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
