/*
 * Shows one school's detail page in a WebView loaded from a bundled HTML asset and bridges that
 * page back to native screens. onCreate reads the user id from preferences and the school id, name
 * and content handed over by the map screen before it calls init, because initView builds the
 * share link and share helper from those values. initValue turns on JavaScript, exposes a
 * JavaScriptObject as "myObj" and loads the page with school_id and user_id in its query. The page
 * then calls the bridge to dial a number, open sign-up, open a news link or open a circle, while
 * the share button and onActivityResult drive the Umeng share flow.
 */
package com.zenratro.school.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenratro.school.R;
import com.zenratro.school.http.NetUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.UmengShare_utils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * @Description: 学校具体信息
 */
public class School_DetailsActivity extends BaseActivity implements View.OnClickListener {

	private ProgressBar mProgressBar;
	private ImageView mSchool_Back;
	private WebView mSchool_WebView;
	private ImageView mSchool_Share;
	private Handler handler = new Handler();

	private Bundle bundle;

	/**
	 * Defaults to "0" when no user is stored, and fun2FromAndroid treats "0" as not logged in.
	 */
	private String UserId;// 用户ID
	private String School_Id; // 学校Id
	private String SchoolName; // 学校名称
	private String SchoolContent; // 学校内容

	private UmengShare_utils umengShareUtils;

	// 友盟分享 第一步
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Built from NetUtils.ShareSchool plus a school_id query and handed to UmengShare_utils
	 * together with the school content and name.
	 */
	private String mShareUrl;

	/*
	 * 隐藏进度条
	 */
	private Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			if (mProgressBar.getVisibility() == View.VISIBLE)
				mProgressBar.setVisibility(View.GONE);
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_details_layout);
		// 获取用户ID
		UserId = PreferenceUtils.getPrefString(this, "userId", "0");
		// 获取上一个页面传值
		bundle = this.getIntent().getExtras();
		// Without extras the three school fields stay null, and that null ends up in the share
		// link and the page URL.
		if (bundle != null) {
			School_Id = bundle.getString("SchoolId");
			SchoolName = bundle.getString("SchoolName");
			SchoolContent = bundle.getString("SchoolContent");

		}
		// 初始化View控件
		init();

	}

	@Override
	protected void initView() {
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		mSchool_Back = (ImageView) findViewById(R.id.school_back);
		mSchool_WebView = (WebView) findViewById(R.id.school_webview);
		mSchool_Share = (ImageView) findViewById(R.id.school_share);
		// 分享链接
		mShareUrl = NetUtils.ShareSchool + "?school_id=" + School_Id;
		// 友盟分享
		umengShareUtils = new UmengShare_utils(this, SchoolContent, mShareUrl, SchoolName);

	}

	@Override
	protected void initValue() {
		WebSettings settings = mSchool_WebView.getSettings();
		// 设置缩放
		settings.setSupportZoom(true);
		// 设置用户缩放
		settings.setBuiltInZoomControls(true);
		// 打开本地js
		settings.setJavaScriptEnabled(true);

		// 和js交互
		mSchool_WebView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
		// 加载本地HTML页面
		String SchoolUrl = "file:///android_asset/communit/school_detailInfor.html?" + "school_id="
				+ Uri.encode(School_Id) + "&user_id=" + Uri.encode(UserId);
		// Uri.encode stops characters in the ids from breaking the query string; for example, a
		// space becomes %20. The page reads school_id and user_id from this query.
		mSchool_WebView.loadUrl(SchoolUrl);
	}

	@Override
	protected void initListener() {
		mSchool_Back.setOnClickListener(this);
		mSchool_Share.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_back:
			finish();
			break;
		case R.id.school_share: // 分享
			umengShareUtils.share();
			break;

		default:
			break;
		}

	}

	// 友盟SSO授权回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the SSO handler registered for this request code so that an
		// authorization started while sharing can complete; results with no matching handler go
		// only to super.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);

		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		// web调取拨号
		@JavascriptInterface
		public void fun1FromAndroid(final String name) {

			// 项目中通过弹出框提示
			AlertDialog.Builder builder = new AlertDialog.Builder(School_DetailsActivity.this);
			// The dialog shows the number prefixed with "tel:". Choosing call fires ACTION_CALL,
			// which dials at once and needs the CALL_PHONE permission.
			builder.setMessage("tel:" + name);
			builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 跳转拨号界面，并直接拨出
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + name));
					startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			// 页面经桥的线程调来：对话框在主线程上建
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The builder is prepared on the bridge thread, but create and show happen
					// inside this main-thread runnable.
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});
		}

		// 跳转报名界面
		@JavascriptInterface
		public void fun2FromAndroid() {

			// Only a stored user id other than "0" may open sign-up. The sign-up asset URL carries
			// the school id, user id and school name, each URL-encoded, and
			// School_Details_SignActivity loads it as given.
			if (UserId.equals("0")) {
				showToast("您还未登录");
			} else {
				String SchoolUrl = "file:///android_asset/communit/school_schRegist.html?" + "school_id="
						+ Uri.encode(School_Id) + "&user_id=" + Uri.encode(UserId) + "&school_name="
						+ Uri.encode(SchoolName);
				Bundle mbundle = new Bundle();
				mbundle.putString("url", SchoolUrl);
				launchActivity(School_Details_SignActivity.class, mbundle);
			}

		}

		// 跳转到热点新闻
		@JavascriptInterface
		public void toHotNews(String StrUrl) {

			// An empty link is only logged; any other link is passed to School_HotNews_Activity
			// under "Surl", which loads it as is.
			if (StrUrl.equals("")) {
				Log.e("dx", "值为空!");
			} else {
				Bundle mbundle = new Bundle();
				mbundle.putString("Surl", StrUrl);
				launchActivity(School_HotNews_Activity.class, mbundle);
			}

		}

		// 跳转立即分享该圈子
		@JavascriptInterface
		public void toShare(String circleId, String title, String content) {
			Log.e("dx", circleId + "////" + title + "/////" + content);

			// All three values must be non-empty; they are passed under the keys circleId,
			// circletitle and circleIntroduce.
			if (circleId.equals("") || title.equals("") || content.equals("")) {
				Log.e("dx", "值为空");
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putString("circleId", circleId);
				mBundle.putString("circletitle", title);
				mBundle.putString("circleIntroduce", content);
				launchActivity(Show_CircleActivity.class, mBundle);
			}
		}

	}

}
