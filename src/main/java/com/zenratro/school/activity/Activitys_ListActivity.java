/*
 * Shows the activity list through the bundled page communit/act.html, loaded with the saved user
 * id. The page calls back through myObj. funSignUp opens Act_Sign_UpActivity on act_join.html, and
 * funDetails opens Campaign_DetailsActivity on act_detail.html. Each of these addresses is built
 * from the activity id passed in and the user id. onResume reloads the list page.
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

public class Activitys_ListActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mAcs_Back;
    private WebView mAcs_WebView;
    private String ActivityUrl;
    private String UserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitys_list_layout);
        // Falls back to "0" when no user id is saved, and that value then appears in every page
        // address.
        UserId = PreferenceUtils.getPrefString(this, "userId","0");
        init();
    }

    @Override
    protected void initView() {
        mAcs_Back = (ImageView)findViewById(R.id.acs_back);
        mAcs_WebView = (WebView) findViewById(R.id.acs_webview);

    }

    @Override
    protected void initValue() {
        WebSettings webSetting = mAcs_WebView.getSettings();
        webSetting.setSupportZoom(true);  //可以支持缩放
        webSetting.setBuiltInZoomControls(true);  //内置缩放控件
        webSetting.setJavaScriptEnabled(true);
        mAcs_WebView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
        ActivityUrl = "file:///android_asset/communit/act.html?user_id="+UserId;
        mAcs_WebView.loadUrl(ActivityUrl);
    }

    @Override
    protected void initListener() {
        mAcs_Back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acs_back:
                finish();
                break;

        }

    }

    public class JavaScriptObject {

        Context mContxt;

        public JavaScriptObject(Context context) {
            mContxt = context;
        }

        @JavascriptInterface
        public void funSignUp(String id) {
           String SignId = id;
            // Example: id "7" with user 42 gives act_join.html?act_id=7&user_id=42, passed under
            // SignUp, the key Act_Sign_UpActivity reads.
            String SignUp = "file:///android_asset/communit/act_join.html?act_id="+SignId+"&user_id="+UserId;
            Bundle mbundle = new Bundle();
            mbundle.putString("SignUp",SignUp);
            launchActivity(Act_Sign_UpActivity.class,mbundle);

        }

        @JavascriptInterface
        public void funDetails(String id) {
            String actId = id;
            String ActUrl = "file:///android_asset/communit/act_detail.html?act_id="+actId+"&user_id="+UserId;
            Bundle mbundle = new Bundle();
            // The address is passed under "url" for the detail screen.
            mbundle.putString("url",ActUrl);
            launchActivity(Campaign_DetailsActivity.class,mbundle);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored address so that the list also refreshes after returning from the
        // sign-up or detail screens.
        mAcs_WebView.loadUrl(ActivityUrl);
    }
}
