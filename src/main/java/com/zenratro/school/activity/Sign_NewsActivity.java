/*
 * Shows the page named by the "SignUrl" intent extra in a WebView with zoom and JavaScript
 * enabled, and the back icon finishes the activity.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zenratro.school.R;

public class Sign_NewsActivity extends BaseActivity implements View.OnClickListener {
	private Bundle bundle;

	private ImageView mSign_Back;
	private WebView mSign_WebView;
	private String ComUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_news_layout);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras ComUrl stays null.
			ComUrl = bundle.getString("SignUrl");
		}
		init();
	}

	@Override
	protected void initView() {
		mSign_Back = (ImageView) findViewById(R.id.sign_news_back);
		mSign_WebView = (WebView) findViewById(R.id.sign_news_webview);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initValue() {
		WebSettings webSettings = mSign_WebView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);

		// An empty address skips loading and leaves the view blank.
		if (!ComUrl.equals("")) {
			mSign_WebView.loadUrl(ComUrl);
		}
		mSign_WebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
	}

	@Override
	protected void initListener() {
		mSign_Back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sign_news_back:
				finish();
				break;
		}
	}
}
