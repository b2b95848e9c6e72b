/*
 * Account security screen with a back button and an entry that opens the change-password page.
 * Both click listeners are registered in initValue, and initListener is left empty; onClick sends
 * each view to its own action.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenratro.school.R;

/**
 * 
 *       个人中心-->账号安全页面
 */
public class Number_SafeActivity extends BaseActivity implements View.OnClickListener{
	//返回按钮
	private ImageView mNumber_Back;

	//修改密码
	private LinearLayout mLay_Update_Pass;
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_safe_layout);
		init();
	}
	@Override
	protected void initView() {
		mNumber_Back = (ImageView)findViewById(R.id.number_back);
		mLay_Update_Pass = (LinearLayout)findViewById(R.id.lay_Update_pass);
	}

	@Override
	protected void initValue() {
	    mNumber_Back.setOnClickListener(this);
	    mLay_Update_Pass.setOnClickListener(this);
	}

	@Override
	protected void initListener() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回到个人中心页面
		case R.id.number_back:
			finish();
			break;
		//修改密码
		case R.id.lay_Update_pass:
			// Opens Account_SafeActivity with no extras; this screen stays below it, so going back
			// returns here.
			launchActivity(Account_SafeActivity.class, null);
			break;
		default:
			break;
		}
	}
}
