/*
 * Shows short toasts and keeps one shared progress dialog in a static field. A new dialog is built
 * only when none exists, so only its first caller's message is used. Stopping clears the field so
 * the next start builds a fresh dialog.
 */
package com.zenratro.school.utils;

import android.content.Context;
import android.widget.Toast;

import com.zenratro.school.view.CustomProgressDialog;

public class ShowUtils {
	private static CustomProgressDialog customProgressDialog = null;
	
	public static void showToast(Context mContext, String s) {
		Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
	}
	


	public static void startProgressDialog(Context mContext, String message) {
		try {
			if (customProgressDialog == null) {
				customProgressDialog = CustomProgressDialog
						.createDialog(mContext);
				customProgressDialog.setMessage(message);
			}
			customProgressDialog.show();
		} catch (Exception e) {
			// 对话框属于已销毁的界面，显示不了：丢掉它，下次为新的界面重建
			customProgressDialog = null;
		}
	}

	public static void stopProgressDialog() {
		try {
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
		} catch (Exception e) {
		}
	}
}
