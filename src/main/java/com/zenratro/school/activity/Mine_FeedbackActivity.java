/*
 * Lets a logged-in user send free-text feedback: the user id from preferences and the typed text
 * are posted to the feedback endpoint. A user id of "0", the preference default, is treated as not
 * logged in. dispatchTouchEvent hides the soft keyboard when a press lands outside the focused
 * EditText.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine_FeedbackActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mIv_Feedback_Finish; //返回
	private TextView mTv_Send;
	private EditText mEditext;
	private TextView mTitle;
	private String UserId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mine_feedback);
		// Read once at creation, so a login made while this screen is open is not seen until it is
		// recreated.
		UserId = PreferenceUtils.getPrefString(this, "userId", "0");
		init();
	}

	@Override
	protected void initView() {
		mIv_Feedback_Finish = (ImageView) findViewById(R.id.iv_feedback_finish);
		mTv_Send = (TextView) findViewById(R.id.tv_send);
		mEditext = (EditText) findViewById(R.id.editText_feedback_opinion);
		mTitle = (TextView)findViewById(R.id.introduce_layout_title);
	}

	@Override
	protected void initValue() {
		mTitle.setText("反馈");
		mEditext.setHint("请留下你宝贵的意见，我们将不断完善");
	}

	@Override
	protected void initListener() {
		mIv_Feedback_Finish.setOnClickListener(this);
		mTv_Send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_feedback_finish:
			finish();
			break;
		case R.id.tv_send: {
			String Content = mEditext.getText().toString();
			// Login is checked before content, so a logged-out user gets the login toast even with
			// an empty field. Whitespace-only text counts as non-empty.
			if (!UserId.equals("0")) {
				if (!Content.equals("")) {
					SaveMsg(UserId,Content);
				}else {
					showToast("您还没填写任何信息");
				}
			}else {
				showToast("您还没有登录");
			}
			break;
		}
		}
	}
	
	/**
	 * The parameter shadows the field of the same name.
	 */
	private void SaveMsg(String UserId, String content){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
		params.addBodyParameter("user_id",UserId);
		params.addBodyParameter("content", content);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.campus.example/User/FeedBack", params,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("dx", responseInfo.result.toString()+"//////");
				String Code = "";
            	String Msg = "";
				try {
					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
					Code = jsonObject2.optString("code");
					Msg = jsonObject2.optString("msg");
					Log.e("dx", Msg);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
					// Code "0" clears the field and restores the hint; code "1" toasts the server
					// message; other codes are silent.
					if (Code.equals("0")) {
					showToast("发送成功，感谢您的支持！");
					mEditext.setText("");
					mEditext.setHint("请留下你宝贵的意见，我们将不断完善");
					}else if (Code.equals("1")) {
						showToast(Msg);
					}
				ShowUtils.stopProgressDialog();
			}
		
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx", "保存反馈失败");
				ShowUtils.stopProgressDialog();
			}
		});
    }
	 /***
     * 触摸产生，监听editext 之外的区域
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on the initial press, and the event is always passed on to super, so normal
        // touch handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHiddenInput(v, ev)) {
                hideSoftKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /***
     * 判断keyboard show else close
     */
    private boolean isShouldHiddenInput(View v, MotionEvent event) {
        // Stays false when nothing has focus or the focus is not an EditText, so the keyboard is
        // left alone.
        boolean hide = false;
        Log.e("v", "" + v);
        if (v != null && (v instanceof EditText)) {
            int[] l = new int[2];
            /** 获得 location of EditText */
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // Inside means x past the left edge and y between top and bottom. For a field at left
            // 20, top 100, height 50, a press at (300, 120) keeps the keyboard, but one at (300,
            // 200) hides it.
            if (event.getX() > left && event.getY() > top
                    && event.getY() < bottom) {
                hide = false;
            } else {
                Log.e("OK", "OK");
                hide = true;
            }
        }
        return hide;
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Skipped when the window's soft input mode is already SOFT_INPUT_STATE_HIDDEN or nothing
        // has focus. HIDE_NOT_ALWAYS hides the keyboard unless it was shown forced.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
