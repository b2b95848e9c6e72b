/*
 * Takes the first step of a password reset by accepting an 11-character phone number. A watcher
 * enables and styles the Next button only at exactly that length. Next launches
 * Account_SafeActivity with the number under "phoneNum" and finishes this screen.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;

public class Reset_PhoneNumActivity extends BaseActivity implements View.OnClickListener  {
	private ImageView mReset_Back;
	private TextView   mTv_Next;
	private EditText   mReset_PhoneNum;
	
	private String str_PhoneNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_layout);
		init();
	}

	@Override
	protected void initView() {
		mReset_Back=(ImageView)findViewById(R.id.reset_phone_back);
		mTv_Next=(TextView)findViewById(R.id.tv_next);
		mReset_PhoneNum=(EditText)findViewById(R.id.reset_phoneNum);
	}

	@Override
	protected void initValue() {
		mTv_Next.setEnabled(false);
	}

	@Override
	protected void initListener() {
		mReset_Back.setOnClickListener(this);
		mTv_Next.setOnClickListener(this);
		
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
				
				str_PhoneNum=mReset_PhoneNum.getText().toString();
                // The length must be exactly 11. For example, "1381234567" has 10 characters and
                // leaves Next disabled. Unlike the other screens, the else branch here also
                // disables the button again.
                if(!str_PhoneNum.equals("")&&str_PhoneNum.length()==11){
                	
                	mTv_Next.setBackgroundResource(R.drawable.login_btn_shape_press);
					mTv_Next.setTextColor(getResources().getColor(R.color.color_white));
					mTv_Next.setEnabled(true);
                	
				}else{
					
					mTv_Next.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mTv_Next.setTextColor(getResources().getColor(R.color.title_color));
					mTv_Next.setEnabled(false);
				}
                
			}
		});
	     
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 取得输入的完整手机号下一步,跳转页面**/
		case R.id.tv_next:
			// Validation is not repeated here. The click relies on the button being enabled only
			// while the text has 11 characters.
			str_PhoneNum=mReset_PhoneNum.getText().toString();
			Bundle mBundle = new Bundle();
			mBundle.putString("phoneNum", str_PhoneNum);
			launchActivity(Account_SafeActivity.class,mBundle);
			// Finishing after the launch removes this screen from the back stack, so going back
			// from the next screen does not return here.
			finish();
			break;
		case R.id.reset_phone_back:
			finish();
			break;

		default:
			break;
		}
		
	}

}
