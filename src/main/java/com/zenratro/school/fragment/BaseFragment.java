/*
 * Base for fragments that fixes their setup order: init() runs initView, then initValue, then
 * initListener, so values and listeners can rely on views found in the first step.
 */
package com.zenratro.school.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment {

	protected void init() {
		initView();
		initValue();
		initListener();
	}

	protected abstract void initView();

	protected abstract void initValue();

	protected abstract void initListener();

	protected void launchActivity(Class<?> cls, Bundle param) {
		Intent intent = new Intent(getActivity(), cls);
		// Extras are copied only when a bundle is given; null starts the activity with a bare
		// intent.
		if (param != null)
			intent.putExtras(param);
		startActivity(intent);
	}

	public void showToast(String message) {
		Toast toast = null;
		// Null or empty messages are skipped, so callers can pass unchecked text without showing a
		// blank toast.
		if (!TextUtils.isEmpty(message)) {
			toast = Toast.makeText(getActivity(), message,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
