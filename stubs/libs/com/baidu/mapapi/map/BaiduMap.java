/*
 * Stand-in for the Baidu map SDK's BaiduMap (not served by any registry): keeps the map status and
 * my-location data; a marker is a small coloured square placed in the MapView around the status
 * target, clicking it calls the OnMarkerClickListener; an info window is its View placed likewise.
 */
package com.baidu.mapapi.map;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mMapView;
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(0, 0)).zoom(12f).build();
	private MyLocationData mLocationData;
	private boolean mMyLocationEnabled;
	private OnMarkerClickListener mMarkerClickListener;
	private InfoWindow mInfoWindow;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mMapStatus = update.mMapStatus;
		for (Marker marker : mMarkers) {
			place(marker.mView, marker.mPosition, 0);
		}
		if (mInfoWindow != null) {
			place(mInfoWindow.mView, mInfoWindow.mPosition, mInfoWindow.mYOffset);
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Jumps to the new status at once; the real SDK animates the move.
		setMapStatus(update);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public Marker addOverlay(MarkerOptions options) {
		final Marker marker = new Marker(options.mPosition);
		// Each marker is a fixed 16 dp red square, whatever icon the options name, unlike the real
		// SDK, which draws that icon.
		int size = (int) (16 * mMapView.getResources().getDisplayMetrics().density);
		marker.mView = new View(mMapView.getContext());
		marker.mView.setBackgroundColor(Color.RED);
		marker.mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMarkerClickListener != null) {
					mMarkerClickListener.onMarkerClick(marker);
				}
			}
		});
		mMapView.addView(marker.mView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		place(marker.mView, marker.mPosition, 0);
		mMarkers.add(marker);
		return marker;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		hideInfoWindow();
		mInfoWindow = infoWindow;
		mMapView.addView(infoWindow.mView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		place(infoWindow.mView, infoWindow.mPosition, infoWindow.mYOffset);
	}

	private void hideInfoWindow() {
		if (mInfoWindow != null) {
			mMapView.removeView(mInfoWindow.mView);
			mInfoWindow = null;
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		// Only stored: this stub draws no my-location dot, unlike the real map.
		mLocationData = data;
	}

	// 以地图中心为原点，按缩放级别把经纬度换算成像素偏移
	private void place(View view, LatLng position, int yOffset) {
		float scale = (float) (256 * Math.pow(2, mMapStatus.zoom) / 360);
		view.setTranslationX((float) (position.longitude - mMapStatus.target.longitude) * scale);
		view.setTranslationY((float) (mMapStatus.target.latitude - position.latitude) * scale + yOffset);
	}
}
