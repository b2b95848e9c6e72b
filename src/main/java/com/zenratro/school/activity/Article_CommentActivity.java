/*
 * Loads a comment page into a JavaScript-enabled WebView and exposes a bridge object to it as
 * "myObj"; the page URL comes in the "comUrl" extra, and a back image closes the screen. Both
 * bridge methods have empty bodies, so page calls to them have no effect.
 */
package com.zenratro.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenratro.school.R;

public class Article_CommentActivity extends BaseActivity implements
		View.OnClickListener {

	private ProgressBar mArticle_ProgressBar;
	private ImageView mArticle_Back;
	private WebView mArticle_WebView;
	private String ComUrl;
	private Bundle bundle;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_comment_layout);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			ComUrl = bundle.getString("comUrl");
		}
		init();
	}

	@Override
	protected void initView() {
		mArticle_ProgressBar = (ProgressBar) findViewById(R.id.article_progress);
		mArticle_Back = (ImageView) findViewById(R.id.article_back);
		mArticle_WebView = (WebView) findViewById(R.id.article_webview);

	}

	@Override
	protected void initValue() {
		WebSettings setting = mArticle_WebView.getSettings();
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setJavaScriptEnabled(true);
		// The bridge is added before loadUrl because an added interface only becomes visible to
		// scripts from the next page load.
		mArticle_WebView.addJavascriptInterface(new JavaScriptObject(this),
				"myObj");
		// An empty URL leaves the WebView blank.
		if (!ComUrl.equals("")) {
			mArticle_WebView.loadUrl(ComUrl);
		}
	}

	/**
	 * Hides the progress bar only if it is currently visible, so running it more than once is
	 * harmless.
	 */
	private Runnable myRunnable = new Runnable() {

		@Override
		public void run() {
			if (mArticle_ProgressBar.getVisibility() == View.VISIBLE) {
				mArticle_ProgressBar.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void initListener() {
		mArticle_Back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.article_back:
			finish();
			break;

		default:
			break;
		}
	}

	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;

		}

		@JavascriptInterface
		public void fun1FromAndroid(String name) {
		}

		@JavascriptInterface
		public void fun2FromAndroid() {
		}
	}
}
