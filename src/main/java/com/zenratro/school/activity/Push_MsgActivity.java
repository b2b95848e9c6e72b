/*
 * Shows a web page whose address comes from the intent extra "PushUrl". JavaScript and zoom are
 * enabled, and a WebViewClient keeps every clicked link inside the same WebView. The back button
 * opens MainTabActivity and then closes this screen, rather than just finishing.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zenratro.school.R;

/**
 * 推送消息网页
 * 
 */
public class Push_MsgActivity extends BaseActivity implements View.OnClickListener{
	//返回按钮
	private ImageView mPush_back;
	//webview控件
	private WebView mPush_webview;
	private String PushUrl;
	//传值 bundle
	private Bundle bundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_msg_layout);
		PushUrl = getIntent().getStringExtra("PushUrl");
		init();
	}

	@Override
	protected void initView() {
		mPush_back = (ImageView)findViewById(R.id.push_back);
		mPush_webview = (WebView)findViewById(R.id.push_webview);
	}

	@Override
	protected void initValue() {
		WebSettings settings = mPush_webview.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		mPush_webview.loadUrl(PushUrl);
		// The client is set after loadUrl; loading each clicked url in this view and returning
		// true keeps navigation here instead of opening an external browser.
		mPush_webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void initListener() {
		mPush_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_back:
			// Launching MainTabActivity before finish() makes back lead to the main tabs, so it
			// still works when the screen was opened from a push message with nothing under it.
			launchActivity(MainTabActivity.class , null);
			finish();
			break;
		}
	}
   
}
