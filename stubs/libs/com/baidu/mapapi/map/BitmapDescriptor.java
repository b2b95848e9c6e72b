/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (not served by any registry): keeps only the
 * resource id, so it may be made before any Activity exists.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int mResId;

	BitmapDescriptor(int resId) {
		mResId = resId;
	}

	public void recycle() {
	}
}
