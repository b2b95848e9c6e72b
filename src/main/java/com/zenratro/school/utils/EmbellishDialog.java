/*
 * Confirm dialog with a title, a message and cancel and confirm buttons. The constructor inflates
 * the layout, finds the views and routes both buttons to onClick, which calls the matching
 * listener and then dismisses the dialog. setTitle and setContent only write text into the
 * inflated views.
 */
package com.zenratro.school.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenratro.school.R;

/**
 * 
 * Describe:提示框（标题、内容、取消和确定两个按钮）
 */
public class EmbellishDialog extends Dialog implements View.OnClickListener {

	private TextView tv_dialog_title;
	private TextView tv_dialog_content;
	private Button button_dialog_cancel;
	private Button button_dialog_confirm;
	private CancelButtonOnClickListener cancelButtonOnClickListener;
	private ConfirmButtonOnClickListener confirmButtonOnClickListener;

	/**
	 * type 为样式，目前只有 3（布局 dialog_three）
	 */
	public EmbellishDialog(Context context, int type,
			CancelButtonOnClickListener cancelButtonOnClickListener,
			ConfirmButtonOnClickListener confirmButtonOnClickListener) {
		super(context);
		this.cancelButtonOnClickListener = cancelButtonOnClickListener;
		this.confirmButtonOnClickListener = confirmButtonOnClickListener;
		// 不要标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Content is set only after the no-title feature is requested, because Android requires
		// window features to be requested before content is added.
		setContentView(R.layout.dialog_three);
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		button_dialog_cancel = (Button) findViewById(R.id.button_dialog_cancel);
		button_dialog_confirm = (Button) findViewById(R.id.button_dialog_confirm);
		button_dialog_cancel.setOnClickListener(this);
		button_dialog_confirm.setOnClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overrides Dialog.setTitle so the text goes into the custom title view rather than the
		// window title bar, which was turned off.
		tv_dialog_title.setText(title);
	}

	public void setContent(String content) {
		tv_dialog_content.setText(content);
	}

	@Override
	public void onClick(View v) {
		// Both listeners are called without a null check, so each must be supplied; the dialog
		// closes only after the callback returns.
		switch (v.getId()) {
		case R.id.button_dialog_cancel:
			cancelButtonOnClickListener.cancelButtonOnClick();
			dismiss();
			break;
		case R.id.button_dialog_confirm:
			confirmButtonOnClickListener.confirmButtonOnClick();
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface CancelButtonOnClickListener {
		void cancelButtonOnClick();
	}

	public interface ConfirmButtonOnClickListener {
		void confirmButtonOnClick();
	}
}
