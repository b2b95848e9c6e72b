/*
 * Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry): the
 * stand-in LocationClient has no use for the options.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void disableCache(boolean disable) {
	}

	public void setIsNeedAddress(boolean isNeed) {
	}

	public void setNeedDeviceDirect(boolean isNeed) {
	}

	public void setPriority(int priority) {
	}
}
