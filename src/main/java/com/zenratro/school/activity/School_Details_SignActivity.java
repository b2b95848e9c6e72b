/*
 * Hosts the school sign-up page in a WebView. The page address arrives in the "url" extra, built
 * and encoded by School_DetailsActivity, and it is loaded with JavaScript on once init has wired
 * the views. The page can close this screen by calling myObj.activityBack through the bridge
 * object, and the back button does the same.
 */
package com.zenratro.school.activity;

import android.annotation.SuppressLint;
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

/**
 * @Description: 学校报名页面
 */
public class School_Details_SignActivity extends BaseActivity implements View.OnClickListener {

	private ProgressBar mSign_ProgressBar;
	private ImageView mSign_Back;
	private WebView mSign_WebView;

	private Handler handler = new Handler();

	private Bundle bundle;
	/**
	 * Stays null when the activity is started without extras.
	 */
	private String SginUrl; // 加载地址

	/*
	 * 隐藏进度条
	 */
	private Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			if (mSign_ProgressBar.getVisibility() == View.VISIBLE)
				mSign_ProgressBar.setVisibility(View.GONE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_details_signup_layout);
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			SginUrl = bundle.getString("url");
		}
		init();

	}

	@Override
	protected void initView() {

		mSign_ProgressBar = (ProgressBar) findViewById(R.id.sign_progress);
		mSign_Back = (ImageView) findViewById(R.id.sign_school_back);
		mSign_WebView = (WebView) findViewById(R.id.sign_school_webview);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initValue() {

		WebSettings settings = mSign_WebView.getSettings();
		// 设置缩放
		settings.setSupportZoom(true);
		// 设置用户缩放
		settings.setBuiltInZoomControls(true);
		// 打开本地js
		settings.setJavaScriptEnabled(true);
		// The bridge is registered before loadUrl, so the page's scripts can reach myObj.
		mSign_WebView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
		// 加载报名界面页面
		mSign_WebView.loadUrl(SginUrl);

	}

	@Override
	protected void initListener() {
		mSign_Back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_school_back:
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

		// 关闭报名页面
		@JavascriptInterface
		public void activityBack() {
			// Ends this screen, which returns to the detail page that launched it.
			finish();
		}

	}

}
