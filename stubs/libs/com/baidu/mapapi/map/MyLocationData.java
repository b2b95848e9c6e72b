/*
 * Stand-in for the Baidu map SDK's MyLocationData (not served by any registry): the "my location"
 * point, kept by BaiduMap, not drawn.
 */
package com.baidu.mapapi.map;

public class MyLocationData {

	public final float accuracy;
	public final float direction;
	public final double latitude;
	public final double longitude;

	MyLocationData(float accuracy, float direction, double latitude, double longitude) {
		this.accuracy = accuracy;
		this.direction = direction;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static class Builder {

		private float mAccuracy;
		private float mDirection;
		private double mLatitude;
		private double mLongitude;

		public Builder accuracy(float accuracy) {
			mAccuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			mDirection = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			mLatitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			mLongitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(mAccuracy, mDirection, mLatitude, mLongitude);
		}
	}
}
