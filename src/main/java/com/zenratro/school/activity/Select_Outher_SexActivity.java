package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;

/**
 * 性别
 * @ClassName:Select_Outher_SexActivity
 *
 */
public class Select_Outher_SexActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView mOuther_Back;
	private TextView mSex_Nan,mSex_Nv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outher_sex_update_layout);
		init();
	}

	@Override
	protected void initView() {
		mOuther_Back = (ImageView) findViewById(R.id.sex_select_back);
		mSex_Nan = (TextView) findViewById(R.id.sex_nan);
		mSex_Nv = (TextView) findViewById(R.id.sex_nv);
		
		
	}

	@Override
	protected void initValue() {
		
	}

	@Override
	protected void initListener() {
		mOuther_Back.setOnClickListener(this);
		mSex_Nan.setOnClickListener(this);
		mSex_Nv.setOnClickListener(this);
		
	}

	/**
	 * Returns the chosen sex. A choice gives result code 1 with "id" ("1" or "2") and "sex" as the
	 * label. Back gives code 3 with no extras.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sex_select_back:
			Intent mIntent0 = new Intent(this, Update_Child_MeassagActivity.class);
			setResult(3, mIntent0);
			finish();
			break;
		case R.id.sex_nan:
			Intent mIntent = new Intent(this, Update_Child_MeassagActivity.class);
	    	// This screen uses result code 1 and an "id" extra, the same as the nationality
	    	// picker, but its label key is "sex".
	    	mIntent.putExtra("id", "1");
	    	mIntent.putExtra("sex", "男");
	    	setResult(1, mIntent);
	    	finish();
			break;
		case R.id.sex_nv:
			Intent mIntent2 = new Intent(this, Update_Child_MeassagActivity.class);
	    	mIntent2.putExtra("id", "2");
	    	mIntent2.putExtra("sex", "女");
	    	setResult(1, mIntent2);
	    	finish();
			break;
		default:
			break;
		}
		
	}

}
