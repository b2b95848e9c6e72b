/*
 * Returns true when NetUtil finds any connected network, Wi-Fi or mobile.
 */
package com.zenratro.school.utils;

import android.content.Context;

/**
 * 
 * Describe:判断网络是否可用
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetUtil.getNetworkState(context) != NetUtil.NETWORN_NONE;
	}
}
