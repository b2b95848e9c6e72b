/*
 * Handler that only keeps a Context; it overrides no message handling, so plain messages reach
 * Handler's empty default handleMessage.
 */
package com.zenratro.school.widget;

import android.content.Context;
import android.os.Handler;

//***************************************************    轮播图片    ***************************************************

/**
 * 
 * Describe:轮播图片
 */
public class CycleViewPagerHandler extends Handler {

	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}

}
