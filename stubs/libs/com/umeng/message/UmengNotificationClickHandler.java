/*
 * Stand-in for Umeng push's UmengNotificationClickHandler (not served by any registry): the app
 * subclasses it; PushAgent keeps it, and only a run that delivers a message calls it.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
