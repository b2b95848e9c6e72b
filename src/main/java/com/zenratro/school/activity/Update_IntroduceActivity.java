/*
 * Edits a circle's introduction. The circle's id, name, image, follower count and current
 * introduction come in as Bundle extras, and the introduction prefills a shared feedback-style
 * layout. The send view posts the edited text under a progress dialog. On server code "0" it opens
 * Circle_UpdateActivity with the same circle fields plus the new introduction and finishes;
 * otherwise it shows the server's message. dispatchTouchEvent hides the soft keyboard when a touch
 * starts outside the focused EditText.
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
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Update_IntroduceActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mBack;
	private EditText mEditext;
	private TextView mTv_Send;
	private TextView mTitle;
	/**
	 * CirleName, CircleImg and CircleFollowNum are only carried through so they can be forwarded
	 * on success. NewIntroduce is set when sending and read later by the callback.
	 */
	private String CirleId,CirleName,CircleImg,CircleFollowNum,Cirle_Introduce,NewIntroduce;
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_feedback);
		bundle = getIntent().getExtras();
		// Without extras every field stays null, and the editor then shows "null" through the +""
		// in initValue.
		if (bundle != null) {
			CirleId = bundle.getString("CirleId");
			CirleName = bundle.getString("CirleName");
			CircleImg = bundle.getString("CircleImg");
			CircleFollowNum = bundle.getString("CircleFollowNum");
			Cirle_Introduce = bundle.getString("Cirle_Introduce");
		}
		init();
	}
	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.iv_feedback_finish);
		mTitle = (TextView) findViewById(R.id.introduce_layout_title);
		mTv_Send = (TextView) findViewById(R.id.tv_send);
		mEditext = (EditText) findViewById(R.id.editText_feedback_opinion);
	}
	@Override
	protected void initValue() {
		// The layout is shared with other screens, so its title is set here to "circle
		// introduction".
		mTitle.setText("圈子简介");
		mEditext.setText(Cirle_Introduce+"");
	}
	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mTv_Send.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_feedback_finish:
			finish();
			break;

		case R.id.tv_send:
			NewIntroduce = mEditext.getText().toString();
			
			// Only the exact empty string is rejected, so whitespace-only text is still sent.
			// Every callback branch stops the dialog started here.
			if(!NewIntroduce.equals("")){
				ShowUtils.startProgressDialog(this, "正在修改圈子简介...");
				updateIntroduce(CirleId,NewIntroduce);
			}else{
				showToast("圈子信息不能为空！");
			}
			
			break;
		default:
			break;
		}

	}
	
	/**
	 * Posts the circle id and new text as form fields; the result arrives asynchronously in one of
	 * the two callbacks.
	 */
	private void updateIntroduce(String CircleId,String introduce){
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", CircleId);
		params.addBodyParameter("introduce", introduce);
		
		http.send(HttpRequest.HttpMethod.POST, "https://api.campus.example/Circle/CircleIntroduce", params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("圈子信息修改失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				
				Log.e("dx", "......"+resp.result);
				String result = resp.result;
				
				String code = "";
				String msg = "";
				try {
					JSONObject jsonObject2 = new JSONObject(resp.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// "0" is success. A non-JSON body leaves code "" and lands in the else branch.
				if(code.equals("0")){
					
					showToast("圈子信息修改成功！");
					Bundle mbundle = new Bundle();
					mbundle.putString("CirleId", CirleId);
					mbundle.putString("CirleName", CirleName);
					mbundle.putString("CircleImg", CircleImg);
					mbundle.putString("CircleFollowNum", CircleFollowNum);
					
					// The edited text replaces the old introduction, so the next screen shows the
					// update.
					mbundle.putString("Cirle_Introduce", NewIntroduce);
					// The next screen is started before this one finishes, so going back skips the
					// editor.
					launchActivity(Circle_UpdateActivity.class, mbundle);
					ShowUtils.stopProgressDialog();
					finish();
				}else{
					showToast(msg+"");
					ShowUtils.stopProgressDialog();
				}
			}
		});
	}
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, so the keyboard decision is made once per gesture. The
        // event is always passed to super, so the touch still reaches its target.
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
        // Returns false when nothing has focus or the focused view is not an EditText, so the
        // keyboard is left alone then.
        boolean shouldHide = false;
        Log.e("v", v + "");
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Both sides are window coordinates. For a field at (40, 200) with height 80, a touch
            // at (100, 230) keeps the keyboard, while one at y = 300 or y = 280 exactly (strict
            // comparison) hides it.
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
        // Skips hiding when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN.
        // HIDE_NOT_ALWAYS leaves a keyboard that was explicitly forced open.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	
}
