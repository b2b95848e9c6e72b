/*
 * Shows one news item by loading a bundled HTML page in a WebView, with the item id and the stored
 * user's id, name and image passed as query parameters. The extras hotId, hotTitle and hotContent
 * are read in onCreate before init(), so the share URL and share helper built in initView have
 * them. The page calls back into the activity through JavaScriptObject to open a sign page, open a
 * comment's detail page, or trigger the same share as the share button. onActivityResult hands
 * sign-in results to the share service's SSO handler.
 */
package com.zenratro.school.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenratro.school.R;
import com.zenratro.school.http.NetUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.UmengShare_utils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/*
 * 咨询详情页面
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener{
	//返回按钮、分享按钮
	private ImageView mNews_Back,mNews_share;
	//咨询内容显示控件
	private WebView mNews_WebView;
	//获取从上一页面传来的数据
	private Bundle bundle;
	/**
	 * User fields come from preferences, each defaulting to "0" when missing.
	 */
	private String UserId;
	private String UserName;
	private String UserImg;
	private String HotId;
	private String HotTitle;
	private String HContent;
	//用于封装页面分享的url
	private String mShareUrl;
	//友盟分享
	private UmengShare_utils umengShareUtils;
	//第三方api接口UMSocialService
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		UserId = PreferenceUtils.getPrefString(NewsActivity.this, "userId", "0");
		UserName = PreferenceUtils.getPrefString(NewsActivity.this, "userName", "0");
		UserImg = PreferenceUtils.getPrefString(NewsActivity.this, "image", "0");
		//头像链接可能带 &，放进页面地址的参数前先编码
		UserImg = Uri.encode(UserImg);
		
		// Without extras, HotId, HotTitle and HContent stay null, and string concatenation turns
		// HotId into "null" in the page and share URLs.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			HotId = bundle.getString("hotId");
			HotTitle = bundle.getString("hotTitle");
			HContent = bundle.getString("hotContent");
		}
			init();
	}

	@Override
	protected void initView() {
		mNews_Back = (ImageView)findViewById(R.id.news_back);
		mNews_WebView = (WebView)findViewById(R.id.news_webview);
		mNews_share = (ImageView)findViewById(R.id.news_share);
		//封装页面分享的url内容
		mShareUrl = NetUtils.ShareNews+"?inform_id="+HotId;
		umengShareUtils = new UmengShare_utils(NewsActivity.this,HContent,mShareUrl,HotTitle);
	}

	@Override
	protected void initValue() {
		WebSettings settings = mNews_WebView.getSettings();
		//设置webview支持的缩放控制工具，就是+ -号
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		//Android端与网页进行绑定
		mNews_WebView.addJavascriptInterface(new JavaScriptObject(NewsActivity.this), "aaa");
		//浏览本地的html文件 
		String SchoolUrl = "file:///android_asset/communit/hot_details.html?inform_id="+HotId+"&user_id="+UserId+"&user_name="+UserName+"&user_img="+UserImg;
		mNews_WebView.loadUrl(SchoolUrl);
	}

	@Override
	protected void initListener() {
		mNews_Back.setOnClickListener(this);
		mNews_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击返回
		case R.id.news_back:
			finish();
			break;
		case R.id.news_share:
			umengShareUtils.share();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Bridge object whose methods the loaded page calls; each one uses the activity's fields, so
	 * it reflects the values read in onCreate.
	 */
	public class JavaScriptObject{
		Context mContxt;
		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}
		//H5 调用本地有参方法
		@JavascriptInterface
		public void signNews(String Str){
			// An empty string from the page is ignored; otherwise the string is passed on as
			// "SignUrl" to the sign page.
			if (!Str.equals("")) {
				Bundle mBundle = new Bundle();
				mBundle.putString("SignUrl", Str);
				launchActivity(Sign_NewsActivity.class,mBundle);
			}
		}
		
		//H5 调用本地有参方法
		@JavascriptInterface
		public void toMore(String commentId){
			// Builds the comment detail page URL with the comment id plus the same item and user
			// parameters as the main page, and passes it as "comUrl".
			String ComUrl = "file:///android_asset/communit/hot_ComDetails.html?comment_id="+commentId+"&inform_id="+HotId+"&user_id="+UserId+"&user_name="+UserName+"&user_img="+UserImg;
			Bundle mBundle = new Bundle();
			mBundle.putString("comUrl", ComUrl);
			launchActivity(HotInformation_CommentActivity.class, mBundle);
		}
		
		//H5 调用本地分享，参数未使用
		@JavascriptInterface
		public void ccc(String title,String pic,String content,String shapUrl){
			// Shares the content fixed in initView, ignoring the four values the page passes.
			umengShareUtils.share();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
