/*
 * Opens a school news link in a WebView with JavaScript and zoom turned on. The address comes from
 * the "Surl" extra set by the detail page's bridge. A WebViewClient keeps the links the page
 * follows inside this same view, and the back button closes the screen.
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
 * @Description: 学校热点新闻详情
 */
public class School_HotNews_Activity extends BaseActivity implements View.OnClickListener {

	private ImageView mTo_Back;
	private WebView mTo_WebView;

	private Bundle bundle;
	/**
	 * Stays null when the activity is started without extras.
	 */
	private String LoadUrl; // 加载地址
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tohotnew_layout);
		bundle=this.getIntent().getExtras();
		if(bundle!=null){
			LoadUrl=bundle.getString("Surl");
		}
		init();
	}

	@Override
	protected void initView() {
		mTo_Back = (ImageView) findViewById(R.id.To_back);
		mTo_WebView = (WebView) findViewById(R.id.To_webview);

	}

	@Override
	protected void initValue() {
		WebSettings settings = mTo_WebView.getSettings();
		// 设置缩放
		settings.setSupportZoom(true);
		// 设置用户缩放
		settings.setBuiltInZoomControls(true);
		// 打开本地js
		settings.setJavaScriptEnabled(true);
		// 加载热点页面页面
		mTo_WebView.loadUrl(LoadUrl);
		
		// 链接在当前WebView中打开
		mTo_WebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps navigation inside this WebView
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
		
	}

	@Override
	protected void initListener() {
		mTo_Back.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.To_back:
			finish();
			break;

		default:
			break;
		}

	}
}
