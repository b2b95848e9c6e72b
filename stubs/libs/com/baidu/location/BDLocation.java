/*
 * Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one location fix.
 */
package com.baidu.location;

public class BDLocation {

	String mCity;
	String mCityCode;
	double mLatitude;
	double mLongitude;
	float mRadius;

	public String getCity() {
		return mCity;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}
}
