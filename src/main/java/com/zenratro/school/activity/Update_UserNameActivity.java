/*
 * Edits the user's display name on the shared feedback layout. The current name arrives as the
 * "name" extra, and the save view posts the stored user id and edited text to NetUtils.MAIN_URL
 * plus UPDATE_USERNAME. When the request succeeds, the new name is written to the "userName"
 * preference; a failure is only logged. Touch handling hides the soft keyboard when a touch starts
 * outside the focused EditText.
 */
package com.zenratro.school.activity;

import android.content.Context;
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
import com.zenratro.school.http.NetUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class Update_UserNameActivity  extends BaseActivity implements View.OnClickListener {
	
	private ImageView mUp_back;
	private EditText mEditext;
	private TextView mUp_Send,mTitle;
	private String UserName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_feedback);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// With no extras UserName stays null, and initValue then shows the text "null".
			UserName = bundle.getString("name");
		}
		init();
	}
	@Override
	protected void initView() {
		mUp_back = (ImageView) findViewById(R.id.iv_feedback_finish);
		mUp_Send = (TextView) findViewById(R.id.tv_send);
		mEditext = (EditText) findViewById(R.id.editText_feedback_opinion);
		mTitle = (TextView) findViewById(R.id.introduce_layout_title);
	}
	
	@Override
	protected void initValue() {
		mTitle.setText("修改名称");
		// Relabels the shared layout's send view as "save".
		mUp_Send.setText("保存");
		mEditext.setText(UserName+"");
	}
	
	@Override
	protected void initListener() {
		mUp_back.setOnClickListener(this);
		mUp_Send.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_feedback_finish:
			finish();
			break;

		case R.id.tv_send:
			RequestParams params = new RequestParams();
			// Uses "0" as user_id when none is stored; the name is sent as typed, empty or not.
			params.addBodyParameter("user_id", PreferenceUtils.getPrefString(this, "userId", "0"));
			params.addBodyParameter("username", mEditext.getText().toString());
			// The request is asynchronous. onSuccess runs on any HTTP success without reading the
			// response body.
			new HttpUtils().send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL + NetUtils.UPDATE_USERNAME, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Reads the EditText again when the response arrives, so text changed in the
					// meantime is what gets stored.
					PreferenceUtils.setPrefString(Update_UserNameActivity.this, "userName", mEditext.getText().toString());
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("dx", "Failer=" + msg);
				}
			});
			// The toast appears right after sending, before any response, and the screen stays
			// open.
			showToast("保存");
			break;
		default:
			break;
		}
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, and every event still goes to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHiddenInput(v, ev)) {

                hideSoftKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHiddenInput(View v, MotionEvent event) {
        boolean shouldHide = false;
        Log.e("v", v + "");
        // A null focus or a non-EditText focus leaves shouldHide false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Compares window coordinates against the field's left, top and bottom. A touch
            // exactly on an edge counts as outside and hides the keyboard.
            if (event.getX() > left && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                shouldHide = false;
            } else {
                shouldHide = true;
                Log.e("OK", "OK");
            }
        }

        return shouldHide;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden when the soft input mode is SOFT_INPUT_STATE_HIDDEN or when no view
        // has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
