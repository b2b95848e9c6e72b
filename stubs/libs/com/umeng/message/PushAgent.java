/*
 * Stand-in for Umeng push's PushAgent (not served by any registry): keeps the on/off switch and
 * the notification click handler it is given, so that a run can deliver a message to it; nothing
 * is ever pushed by itself.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent sInstance;

	private boolean mEnabled;
	private UmengNotificationClickHandler mClickHandler;

	public static PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public void enable() {
		mEnabled = true;
	}

	public void disable() {
		mEnabled = false;
	}

	public void onAppStart() {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return mClickHandler;
	}
}
