/*
 * Maps the active network to one of three codes: none, Wi-Fi or mobile.
 */
package com.zenratro.school.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * Describe:获取当前网络状态
 */
public class NetUtil {

	/** 没有网络 */
	public static final int NETWORN_NONE = 0;
	/** WIFI 网络 */
	public static final int NETWORN_WIFI = 1;
	/** 移动网络 */
	public static final int NETWORN_MOBILE = 2;

	public static int getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager, no active network, or a network that is not connected all yield
		// NETWORN_NONE.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORN_NONE;
		}
		// Any connected type other than Wi-Fi, such as Ethernet, is reported as NETWORN_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORN_WIFI : NETWORN_MOBILE;
	}
}
