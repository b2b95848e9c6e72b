/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (not served by any registry): a new map status.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	final MapStatus mMapStatus;

	MapStatusUpdate(MapStatus mapStatus) {
		mMapStatus = mapStatus;
	}
}
