package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;

/**
 * 学段
 * @ClassName:Select_Grade_MsgActivity
 *
 */
public class Select_Grade_MsgActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView mGrade_Select_Back;
	private TextView mXiaoxue,mChuzho,mGaozho,mYoueryuan;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outher_grade_update_layout);
		init();
	}

	@Override
	protected void initView() {
		mGrade_Select_Back = (ImageView) findViewById(R.id.grade_select_back);
		mXiaoxue=(TextView) findViewById(R.id.xiaoxue);
		mChuzho = (TextView) findViewById(R.id.chuzho);
		mGaozho = (TextView) findViewById(R.id.gaozho);
		mYoueryuan = (TextView) findViewById(R.id.youeryuan);
	}

	@Override
	protected void initValue() {
		
	}

	@Override
	protected void initListener() {
		mGrade_Select_Back.setOnClickListener(this);
		mXiaoxue.setOnClickListener(this);
		mChuzho.setOnClickListener(this);
		mGaozho.setOnClickListener(this);
		mYoueryuan.setOnClickListener(this);
		
	}

	/**
	 * Returns the chosen school stage. A choice gives result code 6 with "gid" ("1" to "4") and
	 * "grade" as the display label. Back gives code 3 with no extras.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grade_select_back:
			// The Intent is only carried back as result data through setResult. It does not start
			// Update_Child_MeassagActivity.
			Intent mIntent0 = new Intent(this, Update_Child_MeassagActivity.class);
			setResult(3, mIntent0);
			finish();
			break;
		case R.id.xiaoxue:
			Intent mIntent = new Intent(this, Update_Child_MeassagActivity.class);
	    	// Each option pairs a fixed gid string with its label. Change both together.
	    	mIntent.putExtra("gid", "1");
	    	mIntent.putExtra("grade", "小学");
	    	setResult(6, mIntent);
	    	finish();
			break;
		case R.id.chuzho:

			Intent mIntent2 = new Intent(this, Update_Child_MeassagActivity.class);
	    	mIntent2.putExtra("gid", "2");
	    	mIntent2.putExtra("grade", "初中");
	    	setResult(6, mIntent2);
	    	finish();
			break;
		case R.id.gaozho:
			Intent mIntent3 = new Intent(this, Update_Child_MeassagActivity.class);
	    	mIntent3.putExtra("gid", "3");
	    	mIntent3.putExtra("grade", "高中");
	    	setResult(6, mIntent3);
	    	finish();
			break;
		case R.id.youeryuan:
			Intent mIntent4 = new Intent(this, Update_Child_MeassagActivity.class);
	    	mIntent4.putExtra("gid", "4");
	    	mIntent4.putExtra("grade", "学前教育(幼儿园)");
	    	setResult(6, mIntent4);
	    	finish();
			break;
		default:
			break;
		}
		
	}

}
