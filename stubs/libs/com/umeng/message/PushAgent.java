/*
 * Stand-in for Umeng push's PushAgent (not served by any registry): keeps the on/off switch,
 * nothing is ever pushed.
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
}
