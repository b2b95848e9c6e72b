/*
 * Stand-in for Umeng analytics' MobclickAgent (not served by any registry): counts nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
