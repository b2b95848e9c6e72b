/*
 * Verifies a phone number with an SMS code before it opens the new-password screen. The number
 * comes from the phoneNum extra, or from the saved phoneNum preference when that extra is absent,
 * and is only displayed. The code button starts its countdown and posts the number to send_sms.
 * The next button posts the number and the typed code to phoneVerificationCode. A reply code of
 * "0" launches Reset_NewPassWordctivity with the number under "moblie" and closes this screen. The
 * next button starts disabled, and a text watcher enables and restyles it once the code field has
 * text.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.widget.TimeCountButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Account_SafeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mRest_Back;
    private TextView mRest_Phone;
    private EditText mRest_Identifying_Code;
    private TimeCountButton mBtn_Code;
    private Button mBtv_Rest;
    private String phoneNum;
    /**
     * Holds the latest code text; the watcher refreshes it, and onClick reads it again when the
     * button is tapped.
     */
    private String  Str_Code;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_safe);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phoneNum = bundle.getString("phoneNum");
        }
        // 从账号安全进入时没有传号码，用登录用户的号码
        if (phoneNum == null) {
            // The default is "", not null, so the equals and length checks in onClick still work
            // when nothing is saved.
            phoneNum = PreferenceUtils.getPrefString(this, "phoneNum", "");
        }
        init();
    }

    @Override
    protected void initView() {
        mRest_Back = (ImageView)findViewById(R.id.rest_back);
        mRest_Phone = (TextView)findViewById(R.id.rest_phone);
        mRest_Identifying_Code = (EditText)findViewById(R.id.reset_phone_code);
        mBtn_Code = (TimeCountButton)findViewById(R.id.reset_vcode);
        mBtv_Rest = (Button)findViewById(R.id.tv_next);
    }

    @Override
    protected void initValue() {
        mRest_Phone.setText(""+phoneNum);
        // Stays disabled until the watcher first sees a non-empty code.
        mBtv_Rest.setEnabled(false);
    }

    @Override
    protected void initListener() {
        mRest_Back.setOnClickListener(this);
        mBtn_Code.setOnClickListener(this);
        mBtv_Rest.setOnClickListener(this);

        mRest_Identifying_Code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field on every edit to decide both the enabled state and the style.
                Str_Code = mRest_Identifying_Code.getText().toString();
                if(!Str_Code.equals("")){
                    mBtv_Rest.setBackgroundResource(R.drawable.login_btn_shape_press);
                    mBtv_Rest.setTextColor(getResources().getColor(R.color.color_white));
                    mBtv_Rest.setEnabled(true);
                }
                else
                {
                    // Clearing the field only restores the normal style and leaves the button
                    // enabled; the empty check in onClick keeps an empty code from being sent.
                    mBtv_Rest.setBackgroundResource(R.drawable.login_btn_shape_nomal);
                    mBtv_Rest.setTextColor(getResources().getColor(R.color.title_color));
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rest_back:
                finish();
                break;
            //验证码
            case R.id.reset_vcode:
                // Needs exactly 11 characters. For example, a 10-character number gets the toast
                // and no request is sent.
                if (phoneNum.equals("") || phoneNum.length() != 11) {
                    showToast("手机号填写错位");
                } else {
                    SendVcode(phoneNum);
                }
                break;
            //下一步
            case R.id.tv_next:
                // Read again here so that the value sent is whatever is in the field at the moment
                // of the tap.
                Str_Code = mRest_Identifying_Code.getText().toString();
                if(!Str_Code.equals("")){
                    ProvingPhone(phoneNum,Str_Code);
                }
                else
                {
                    showToast("请填写验证码");
                }
                break;

        }

    }
    private void SendVcode(String phoneNum) {
        String url = "https://api.school.example/Register/send_sms";
        try {
            // The countdown starts before the request goes out and runs whether or not the request
            // succeeds.
            mBtn_Code.TimeStart();
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobile", phoneNum);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("dx", "Failer=" + msg.toString());

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("dx", responseInfo.result.toString() + "code获取验证码");
                    // These stay empty if the reply is not JSON, which sends control to the else
                    // branch and shows an empty toast.
                    String code = "";
                    String codeMsg = "";
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                        code = jsonObject.optString("code");
                        codeMsg = jsonObject.optString("msg");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // "0" is the success code; any other code shows the server's msg text.
                    if (code.equals("0")) {
                        showToast("正在发送验证码,请注意查看哦");

                    } else {
                        showToast("" + codeMsg);
                    }
                }
            });
        } catch (Exception e) {

        }

    }
    /**
     * Inmobil is final because the callback reads it to pass the number on.
     */
    private void ProvingPhone(final String Inmobil, String inCode) {
        String url = "https://api.school.example/User/phoneVerificationCode";
        try {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobile", Inmobil);
            params.addBodyParameter("code", inCode);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("dx", "Failer=" + msg.toString());
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String code = "";
                    String msg = "";
                    String data = "";
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                        code = jsonObject.optString("code");
                        msg = jsonObject.optString("msg");
                        // On success, data is the text shown to the user.
                        data = jsonObject.optString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (code.equals("0")){
                        showToast(""+data);

                        Bundle  mBundle = new Bundle();
                        // The number travels under the key "moblie" to the password screen.
                        mBundle.putString("moblie",Inmobil);
                        launchActivity(Reset_NewPassWordctivity.class,mBundle);
                        // Finishing here means Back from the next screen does not return to this
                        // one.
                        finish();

                    }else {
                        showToast(""+msg);
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
