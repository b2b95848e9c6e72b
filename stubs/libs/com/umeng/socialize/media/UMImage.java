/*
 * Stand-in for Umeng share's UMImage (not served by any registry): a share image, not shown.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	public UMImage(Context context, int resId) {
	}
}
