/*
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry): there is no
 * positioning here. start() reports one location, on the main thread, only when the Java system
 * properties baidu.location.city / cityCode / latitude / longitude give one; otherwise nothing,
 * like a phone without a fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		final BDLocation location = new BDLocation();
		location.mCity = System.getProperty("baidu.location.city");
		location.mCityCode = System.getProperty("baidu.location.cityCode");
		String latitude = System.getProperty("baidu.location.latitude");
		String longitude = System.getProperty("baidu.location.longitude");
		if (location.mCity == null && location.mCityCode == null && latitude == null && longitude == null) {
			return;
		}
		location.mLatitude = latitude == null ? 0 : Double.parseDouble(latitude);
		location.mLongitude = longitude == null ? 0 : Double.parseDouble(longitude);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : mListeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
	}
}
