/*
 * Fetches the about-us record (logo URL, title, email, phone, weibo) with a parameterless POST and
 * shows it in the layout's views. The back button finishes the activity. The request starts from
 * initValue, and the views it fills are found in initView.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine_AboutActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mIv_About_Finish; //返回
	private ImageView mLogo;
	private TextView mTitle;
	private TextView mEmail;
	private TextView mPhone;
	private TextView mWeibo;
	/**
	 * Last values read from the response's data object; only used to fill the views.
	 */
	private String Image;
	private String Title;
	private String Email;
	private String Phone;
	private String Weibo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mine_about);
		init();
	}

	@Override
	protected void initView() {
		mIv_About_Finish = (ImageView) findViewById(R.id.iv_abouts_finish);
		mLogo = (ImageView) findViewById(R.id.us_img);
		mTitle = (TextView) findViewById(R.id.us_title);
		mEmail = (TextView) findViewById(R.id.us_email);
		mPhone = (TextView) findViewById(R.id.us_phone);
		mWeibo = (TextView) findViewById(R.id.us_weibo);
	}

	@Override
	protected void initValue() {
		getAboutMsg();
	}

	@Override
	protected void initListener() {
		mIv_About_Finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_abouts_finish:
			finish();
			break;
		}
	}
	
	/**
	 * On code "0" it fills the views, and on code "1" it toasts the server message. Other codes
	 * change nothing. Both callbacks stop the progress dialog.
	 */
	private void getAboutMsg(){
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/User/AboutUs", new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
					String Code = jsonObject2.optString("code");
					String Msg = jsonObject2.optString("msg");
					if (Code.equals("0")) {
						JSONObject jsonObject3 = jsonObject2.optJSONObject("data");
						Image = jsonObject3.optString("image");
						Title = jsonObject3.optString("title");
						Email = jsonObject3.optString("email");
						Phone = jsonObject3.optString("phone");
						Weibo = jsonObject3.optString("weibo");
						
						// optString yields an empty string for missing keys, so an absent field
						// shows as blank text.
						mTitle.setText(Title+"");
						mEmail.setText(Email+"");
						mPhone.setText(Phone+"");
						mWeibo.setText(Weibo+"");
						// The logo is loaded from the returned URL into mLogo by the shared
						// ImageLoader instance.
						ImageLoader.getInstance().displayImage(Image, mLogo);
						
						
						
					}else if (Code.equals("1")) {
						showToast(Msg);
					}
				} catch (JSONException e) {
					// A malformed body is only logged; the dialog is still stopped below.
					e.printStackTrace();
				}
				ShowUtils.stopProgressDialog();
			}
		
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx", "关于我们信息获取失败");
				ShowUtils.stopProgressDialog();
			}
		});
    }
}
