/*
 * Stand-in for Umeng push's UmengRegistrar (not served by any registry): the device is never
 * registered, so its id is empty.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
