/*
 * Screen-size helpers: init caches the display width in pixels in a static field, which reads 0
 * until init runs.
 */
package com.zenratro.school.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 
 * Describe:屏幕尺寸工具
 */
public class Mobile {

	public static int SCREEN_WIDTH;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5, which casts to 15.
		return (int) (dpValue * scale + 0.5f);
	}
}
