/*
 * Common base for the app's activities: it hides the title bar, keeps the application's mActivitys
 * list in step with live activities, reports resume and pause to Umeng analytics, and hides the
 * soft keyboard on touches outside the focused EditText. Subclasses set their content view and
 * then call init().
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zenratro.school.DSApplication;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {

	private long exitTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, which subclasses call only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DSApplication.getInst().mActivitys.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DSApplication.getInst().mActivitys.remove(this);
	}

	/**
	 * initView must come first, because initValue and initListener use the views it looks up.
	 */
	protected void init() {
		initView();
		initValue();
		initListener();
	}

	protected abstract void initView();

	protected abstract void initValue();

	protected abstract void initListener();

	protected void launchActivity(Class<?> cls, Bundle param) {
		Intent intent = new Intent(BaseActivity.this, cls);
		if (param != null)
			intent.putExtras(param);
		startActivity(intent);
	}

	/**
	 * A null or empty message shows no toast.
	 */
	public void showToast(String message) {
		Toast toast = null;
		if (!TextUtils.isEmpty(message)) {
			toast = Toast.makeText(BaseActivity.this, message,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void onback(View v) {
		onBackPressed();
	}

	/**
	 * 判定输入法和编辑框
	 * 
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN, and the event is always passed on, so the tapped view still
		// receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHiddenInput(v, ev)) {
				hideSoftKeyboard();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Applies only when the focused view is an EditText: for a field at left 100, top 200, height
	 * 80 (bottom 280), a touch at (150, 250) keeps the keyboard, while one at y 300 hides it.
	 */
	private boolean isShouldHiddenInput(View v, MotionEvent event) {
		boolean isok = false;
		Log.e("v", v + "");
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getY() > top
					&& event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				isok = false;
			} else {
				isok = true;
				Log.e("OK", "OK");
			}
		}
		return isok;
	}

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Does nothing if the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or no view has
		// focus; HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
