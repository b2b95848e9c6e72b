/*
 * Shows a campaign page, taken from the "url" extra, in a WebView and gives its scripts a "myObj"
 * bridge that can ask to phone a number or open the sign-up screen. The user id is read from
 * preferences, "0" when unset, before init() so the bridge can put it into the sign-up URL; the
 * back image closes the screen.
 */
package com.zenratro.school.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenratro.school.R;
import com.zenratro.school.utils.PreferenceUtils;

public class Campaign_DetailsActivity extends BaseActivity implements View.OnClickListener{
		
	private ImageView mCam_Back;
	private WebView mCam_WebView;
	private String ActUrl;
	private Bundle bundle;
	private String UserId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campaign_details_layout);
		UserId = PreferenceUtils.getPrefString(Campaign_DetailsActivity.this, "userId", "0");
		bundle = getIntent().getExtras();
		if(bundle!= null){		
			ActUrl = bundle.getString("url");
		}
		init();		
	}

	@Override
	protected void initView() {
		mCam_Back = (ImageView) findViewById(R.id.cam_back);	
		mCam_WebView = (WebView) findViewById(R.id.cam_webview);
	}

	@Override
	protected void initValue() {
        /*
         * 设置WebView
         */
        WebSettings setting =  mCam_WebView.getSettings();
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setJavaScriptEnabled(true);
        mCam_WebView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
        mCam_WebView.loadUrl(ActUrl);
	}

	@Override
	protected void initListener() {
		mCam_Back.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cam_back:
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

		/*
		 * 用于JavaScript调用拨打电话功能
		 * @param tele
		 */
		@JavascriptInterface
		public void funcall(final String tele) {
			// The call happens only after the user confirms in this dialog, whose message reads,
			// for example, "tel:12345".
			AlertDialog.Builder builder = new AlertDialog.Builder(Campaign_DetailsActivity.this);
			builder.setMessage("tel:" + tele);
			builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
					dialog.dismiss();
					// ACTION_CALL dials straight away rather than opening the dialer, which
					// Android allows only with the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + tele)); 
					startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
					dialog.dismiss();
				}
			});
			// 页面经桥的线程调来：对话框在主线程上建
			runOnUiThread(new Runnable() {
				public void run() {
					builder.create().show();
				}
			});
		}

		@JavascriptInterface
		public void funSignUp(String id) {
			// With id "7" and user id "42" this gives .../act_join.html?act_id=7&user_id=42,
			// passed to Act_Sign_UpActivity under the "SignUp" key; values are appended without
			// URL encoding.
			String SignUp = "file:///android_asset/communit/act_join.html?act_id="+id+"&user_id=" + UserId;
			Bundle mbundle = new Bundle();
			mbundle.putString("SignUp", SignUp);
			launchActivity(Act_Sign_UpActivity.class, mbundle);
		}
	}
}
