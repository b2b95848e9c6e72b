package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;

/**
 * 孩子国籍
 * @ClassName:Select_child_Nationality_MsgActivity
 *
 */
public class Select_child_Nationality_MsgActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView mOuther_Back;
	private TextView mChina,mForeign;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outher_msg_update_layout);
		init();
	}

	@Override
	protected void initView() {
		mOuther_Back = (ImageView) findViewById(R.id.outher_select_back);
		mChina = (TextView) findViewById(R.id.china);
		mForeign = (TextView) findViewById(R.id.foreign);
	}

	@Override
	protected void initValue() {
		
	}

	@Override
	protected void initListener() {
		mOuther_Back.setOnClickListener(this);
		mChina.setOnClickListener(this);
		mForeign.setOnClickListener(this);
		
	}

	/**
	 * Uses the same layout and view ids as Select_Outher_MsgActivity. A choice gives result code
	 * 5, not 1, with "id" and "name". Back gives code 3.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.outher_select_back:
			Intent mIntent0 = new Intent(this, Update_Child_MeassagActivity.class);
			setResult(3, mIntent0);
			finish();
			break;
		case R.id.china:
			// The result Intent names Update_Child_MeassagActivity but is only passed back through
			// setResult.
			Intent mIntent = new Intent(this, Update_Child_MeassagActivity.class);
	    	mIntent.putExtra("id", "1");
	    	mIntent.putExtra("name", "中国籍");
	    	setResult(5, mIntent);
	    	finish();
			break;
		case R.id.foreign:
			Intent mIntent2 = new Intent(this, Update_Child_MeassagActivity.class);
	    	mIntent2.putExtra("id", "2");
	    	mIntent2.putExtra("name", "外国籍");
	    	setResult(5, mIntent2);
	    	finish();
			break;
		default:
			break;
		}
		
	}

}
