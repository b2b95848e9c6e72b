/*
 * Shows a web page under a title; the page address and the title arrive in the launching intent's
 * extras as "Aurl" and "Title", and a back image closes the screen. onCreate reads both extras
 * before calling init(), so initValue can use them once initView has looked up the views.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;

public class Advert_DetailsActivity extends BaseActivity implements View.OnClickListener{
  
	private ImageView mAdvert_Back;
	private TextView mAdvert_Title;
	private WebView mAdvert_WebView;
	private String Aurl;
	private String Title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_details_layout);
		Bundle bundle = getIntent().getExtras();
		// Requires the intent to carry extras and a non-null "Aurl", since both are dereferenced
		// directly.
		Aurl = bundle.getString("Aurl");
		Title = bundle.getString("Title");
		
		init();		
	}

	@Override
	protected void initView() {	
		mAdvert_Back = (ImageView) findViewById(R.id.advert_back);	
		mAdvert_WebView = (WebView) findViewById(R.id.advert_webview);
		mAdvert_Title = (TextView)findViewById(R.id.advert_title);
	}

	@Override
	protected void initValue() {
		/*
		 * 设置标题
		 */
		mAdvert_Title.setText(Title);
		
		/*
		 * 设置WebView
		 */
		WebSettings setting = mAdvert_WebView.getSettings();
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(true);
		setting.setJavaScriptEnabled(true);
	    // An empty Aurl falls back to the fixed portal address.
	    if(!Aurl.equals("")){
	    	mAdvert_WebView.loadUrl(Aurl);
	    }else{
	    	mAdvert_WebView.loadUrl("http://www.portal.example/");
	    }
		// Returning true after loading the URL keeps every followed link inside this WebView
		// instead of handing it to another app.
		mAdvert_WebView.setWebViewClient(new WebViewClient(){
			 @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url)
		        {
		            view.loadUrl(url);
		            return true;
		        }
		});
	}

	@Override
	protected void initListener() {
		mAdvert_Back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advert_back:
			finish();
			break;

		default:
			break;
		}
	}
}
