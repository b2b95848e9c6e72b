/*
 * Loading dialog built through createDialog, which applies the custom theme, inflates the layout
 * and centers the window. The frame animation starts on a focus change, and setMessage writes the
 * prompt text.
 */
package com.zenratro.school.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;

/**
 * 自定义加载对话框：转圈动画加提示文字
 * 
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * 窗口获得焦点时开始转圈动画
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on both focus gain and loss, starting the background animation each time; the
		// image's background must be an AnimationDrawable or the cast fails.
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}

	/**
	 * 设置提示文字
	 */
	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(strMessage);
	}
}
