/*
 * Shows a web page whose address arrives in the "comUrl" extra, with zoom controls and JavaScript
 * turned on, and closes when the back icon is tapped.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenratro.school.R;

public class HotInformation_CommentActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mHot_Back;
	private ProgressBar mHot_ProgressBar;
	private WebView mHot_WebView;
	private Bundle bundle;
	/**
	 * Created with the activity, so it posts to the thread that built the screen, where myRunnable
	 * can touch the progress bar.
	 */
	private Handler handler = new Handler();
	private String ComUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_comment_layout);
		
		bundle = getIntent().getExtras();
		if(bundle != null)
		{
			ComUrl = bundle.getString("comUrl");
		}
		init();
	}

	@Override
	protected void initView() {
		mHot_ProgressBar = (ProgressBar)findViewById(R.id.article_progress);
		mHot_Back = (ImageView)findViewById(R.id.article_back);
		mHot_WebView = (WebView)findViewById(R.id.article_webview);
	}

	@Override
	protected void initValue() {
		WebSettings settings = mHot_WebView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// JavaScript is enabled before loadUrl, so scripts on the first page run.
		settings.setJavaScriptEnabled(true);
		
		// A page is loaded only for a non-empty address. An empty one leaves the WebView blank.
		if(!ComUrl.equals(""))
		{
			mHot_WebView.loadUrl(ComUrl);
		}
		
	}

	@Override
	protected void initListener() {
		mHot_Back.setOnClickListener(this);
	}
	
	private Runnable myRunnable = new Runnable() {
		public void run() {
			if (mHot_ProgressBar.getVisibility() == View.VISIBLE) { // ProgressBar可显示的情况下
				mHot_ProgressBar.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.article_back:
			finish();
			break;
		default:
			break;
		}
	}

}
