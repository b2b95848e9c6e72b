/*
 * Shows one post by loading a bundled HTML page, with the article and user fields from the extras
 * as query parameters, and shares the post through UmengShare_utils from a share button or from
 * the page. The page's scripts use a bridge named "Android_Interface" to open a circle, open a
 * comment's detail screen or share. onResume calls init() again, so setup runs twice on start, and
 * every later resume rebuilds the share helper, re-adds the bridge and reloads the page.
 */
package com.zenratro.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenratro.school.R;
import com.zenratro.school.http.NetUtils;
import com.zenratro.school.utils.UmengShare_utils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class Card_DetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mCard_Back, mCard_share;
	private WebView mCard_WebView;
	private Bundle bundle;
	private String UserId, UserName, UserImg, ArticleId, ArticleTitle,
			ArticleConten;
	private String mShareUrl;
	private UmengShare_utils umengShareUtils;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_details_layout);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			UserId = bundle.getString("userId");
			UserName = bundle.getString("userName");
			UserImg = bundle.getString("userImg");
			ArticleId = bundle.getString("articleId");
			ArticleTitle = bundle.getString("articleTitle");
			ArticleConten = bundle.getString("articleContent");
		}
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	@Override
	protected void initView() {
		mCard_Back = (ImageView) findViewById(R.id.card_back);
		mCard_WebView = (WebView) findViewById(R.id.card_webview);
		mCard_share = (ImageView) findViewById(R.id.card_share);
	}

	@Override
	protected void initValue() {
		/*
		 * 友盟分享
		 */
		mShareUrl = NetUtils.ShareCard + "?article_id=" + ArticleId;
		// With ArticleId "15" the link passed here is NetUtils.ShareCard followed by
		// "?article_id=15"; the helper takes content, link and title in that order.
		umengShareUtils = new UmengShare_utils(Card_DetailsActivity.this,
				ArticleConten, mShareUrl, ArticleTitle);
		WebSettings setting = mCard_WebView.getSettings();
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setJavaScriptEnabled(true);
		// Added before loadUrl so the page's scripts can see it on this load.
		mCard_WebView.addJavascriptInterface(
				new JavaScriptObject(Card_DetailsActivity.this),
				"Android_Interface");

		// Values are appended as they are, without URL encoding.
		String SchoolUrl = "file:///android_asset/communit/quan_PostDetails.html"
				+ "?article_id="
				+ ArticleId
				+ "&user_id="
				+ UserId
				+ "&user_name="
				+ UserName
				+ "&user_img=" + UserImg;

		mCard_WebView.loadUrl(SchoolUrl);
	}

	@Override
	protected void initListener() {
		mCard_Back.setOnClickListener(Card_DetailsActivity.this);
		mCard_share.setOnClickListener(Card_DetailsActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_back:
			finish();
			break;
		case R.id.card_share:
			umengShareUtils.share();
			break;
		default:
			break;
		}
	}

	/*
	 * WebView与JS交互
	 */
	public class JavaScriptObject {

		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		/*
		 * 进入圈子的详情界面
		 */
		@JavascriptInterface
		public void toCircleDetails(String circleId) {
			Bundle mBundle = new Bundle();
			mBundle.putString("circleId", circleId);
			launchActivity(Show_CircleActivity.class, mBundle);
		}

		/*
		 * 进入评论的详情界面
		 */
		@JavascriptInterface
		public void ReadMore(String commentId) {
			// Builds the comment page URL with comment_id plus the same article and user fields;
			// Article_CommentActivity reads it back from the "comUrl" key, so the two keys must
			// match.
			String ComUrl = "file:///android_asset/communit/quan_ComDetails.html"
					+ "?comment_id="
					+ commentId
					+ "&article_id="
					+ ArticleId
					+ "&user_id="
					+ UserId
					+ "&user_name="
					+ UserName
					+ "&user_img="
					+ UserImg;
			Bundle mBundle = new Bundle();
			mBundle.putString("comUrl", ComUrl);
			launchActivity(Article_CommentActivity.class, mBundle);
		}

		/*
		 * 分享内容
		 */
		@JavascriptInterface
		public void Open() {
			// Starts the same share as the share button, but from the page.
			umengShareUtils.share();
		}
	}
}
