/*
 * Shows a sign-up web page in a WebView, loading the address passed in the SignUp extra, such as
 * the one built by Activitys_ListActivity.funSignUp. JavaScript is enabled and a JavaScriptObject
 * is exposed to the page as myObj, so the page can call funfinish to close this screen. The back
 * icon closes the screen natively in the same way.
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
import com.zenratro.school.utils.PreferenceUtils;

public class Act_Sign_UpActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mAct_Sign_Back;
    private WebView mAct_Sign_WebView;
    private String Act_Sign_Url;
    private Bundle bundle;
    private String UserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actsign_layout);
        UserId = PreferenceUtils.getPrefString(this, "userId", "0");
        bundle = getIntent().getExtras();
        if (bundle!=null){
            Act_Sign_Url = bundle.getString("SignUp");
        }
        init();
    }

    @Override
    protected void initView() {
       mAct_Sign_Back = (ImageView)findViewById(R.id.act_sign_back);
       mAct_Sign_WebView = (WebView)findViewById(R.id.act_sign_webview);
    }

    @Override
    protected void initValue() {
        WebSettings webSetting = mAct_Sign_WebView.getSettings();
        webSetting.setSupportZoom(true);  //可以支持缩放
        webSetting.setBuiltInZoomControls(true);  //内置缩放控件
        webSetting.setJavaScriptEnabled(true);
        // Exposed under the name myObj, which is the name page scripts use to call funfinish.
        mAct_Sign_WebView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
        mAct_Sign_WebView.loadUrl(Act_Sign_Url);
    }

    public class JavaScriptObject {

        Context mContxt;

        public JavaScriptObject(Context context) {
            mContxt = context;
        }

        /**
         * The annotation makes this method callable from page script; calling it closes the
         * activity.
         */
        @JavascriptInterface
        public void funfinish() {
           finish();
        }


    }

    @Override
    protected void initListener() {
        mAct_Sign_Back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_sign_back:
                finish();
                break;

        }

    }
}
