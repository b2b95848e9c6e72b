/*
 * Stand-in for the Baidu map SDK's Marker (not served by any registry): a point added to the map,
 * carrying its extra-info Bundle.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker {

	final LatLng mPosition;
	View mView;
	private Bundle mExtraInfo;

	Marker(LatLng position) {
		mPosition = position;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public Bundle getExtraInfo() {
		return mExtraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		mExtraInfo = extraInfo;
	}
}
