package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;

/**
 * 国籍
 * @ClassName:Select_Outher_MsgActivity
 *
 */
public class Select_Outher_MsgActivity extends BaseActivity implements View.OnClickListener {
	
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
	 * Returns the chosen nationality to Other_MeassagActivity data. A choice gives result code 1
	 * with "id" ("1" or "2") and "name". Back gives code 3 with no extras.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.outher_select_back:
			Intent mIntent0 = new Intent(this, Other_MeassagActivity.class);
			setResult(3, mIntent0);
			finish();
			break;
		case R.id.china:
			Intent mIntent = new Intent(this, Other_MeassagActivity.class);
	    	// The id and name pair is fixed per option. Change both together.
	    	mIntent.putExtra("id", "1");
	    	mIntent.putExtra("name", "中国籍");
	    	setResult(1, mIntent);
	    	finish();
			break;
		case R.id.foreign:
			Intent mIntent2 = new Intent(this, Other_MeassagActivity.class);
	    	mIntent2.putExtra("id", "2");
	    	mIntent2.putExtra("name", "外国籍");
	    	setResult(1, mIntent2);
	    	finish();
			break;
		default:
			break;
		}
		
	}

}
