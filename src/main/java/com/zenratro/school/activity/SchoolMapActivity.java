/*
 * Shows the schools of the saved city as markers on a map and opens a school's detail screen from
 * a marker. onCreate reads the city code and fallback centre coordinates from preferences, builds
 * the views, and, when the network is up, posts the city code to the server. A successful reply is
 * turned into MapInfo objects, and each one becomes a marker that carries its MapInfo in an extra
 * bundle. Tapping a marker pops up a button with the school name, and tapping that button passes
 * the id, name and content to School_DetailsActivity. A nested location listener recentres the map
 * on the first fix it receives.
 */
package com.zenratro.school.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zenratro.school.R;
import com.zenratro.school.bean.MapInfo;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.NetworkUtil;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 学校地图
 */
public class SchoolMapActivity extends BaseActivity implements View.OnClickListener {

	// 标注点图标
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	/**
	 * The map view must be forwarded the pause, resume and destroy callbacks below. mBaiduMap is
	 * taken from it in initValue, so both stay null until init has run.
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ImageView mFinish;

	private Marker mMarker;
	private InfoWindow mInfoWindow;

	/**
	 * Both coordinates are kept as strings in preferences and parsed with Double.parseDouble in
	 * initValue, so a non-numeric saved value throws there.
	 */
	private String AreaLong;// 经度
	private String AreaLat;// 纬度

	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared by the first location callback, so only the first fix moves the camera; later fixes
	 * only update the location layer.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * When true, newly added markers use the drop animation.
	 */
	private boolean isDown = false; // marker点是否下坠

	/**
	 * Read from the "cityCode" preference, defaulting to "0", and sent as city_id in the map
	 * request.
	 */
	private String CityID;

	// 信息实体集合
	private List<MapInfo> infos = new ArrayList<MapInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_map);
		// 读取保存的城市和坐标
		CityID = PreferenceUtils.getPrefString(this, "cityCode", "0");
		AreaLong = PreferenceUtils.getPrefString(this, "AreaLong", "116.4039612");
		AreaLat = PreferenceUtils.getPrefString(this, "AreaLat", "39.9151115");
		// 初始化View控件
		init();
		// When offline the request is skipped, so the map stays centred on the saved coordinates
		// with no markers.
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadListData(CityID);
		} else {
			showToast("请检查您的网络");
		}
	}

	@Override
	protected void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mFinish = (ImageView) findViewById(R.id.map_finish);

	}

	@Override
	protected void initValue() {
		// Needs mMapView from initView, and must run before initListener, which registers its
		// marker listener on mBaiduMap.
		mBaiduMap = mMapView.getMap();

		Log.e("dx", AreaLong + "--地图---" + AreaLat);
		// LatLng takes latitude first; with the fallback preferences the camera centres on
		// (39.9151115, 116.4039612) at zoom 12.
		double A_lat = Double.parseDouble(AreaLat);
		double A_long = Double.parseDouble(AreaLong);
		LatLng p = new LatLng(A_lat, A_long);

		MapStatus mMapStatus = new MapStatus.Builder().target(p).zoom(12.0f).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

		mBaiduMap.setMapStatus(mMapStatusUpdate);

	}

	@Override
	protected void initListener() {
		mFinish.setOnClickListener(this);
		// 地图上标注点击监听
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// 从Marker 中获取bundle类，MapInfo实体类
				final MapInfo info = (MapInfo) marker.getExtraInfo().get("info");
				// The MapInfo comes from the bundle that initDataMap attaches under "info". A
				// plain Button is the info window content, and + "" turns a null name into the
				// text "null".
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				button.setText(info.getName() + "");

				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// 学校id，name,内容
						String School_Id = info.getSchoolId();
						String School_Name = info.getName();
						String School_Content = info.getContent();
						// 数据传值跳转
						Bundle mBundle = new Bundle();
						mBundle.putString("SchoolId", School_Id);
						mBundle.putString("SchoolName", School_Name);
						mBundle.putString("SchoolContent", School_Content);
						// School_DetailsActivity reads these three keys back from its intent
						// extras.
						launchActivity(School_DetailsActivity.class, mBundle);
					}
				});
				LatLng ll = marker.getPosition();

				// 在标注上方显示信息窗
				mInfoWindow = new InfoWindow(button, ll, -140);
				// The -140 y offset lifts the window above the marker icon, and returning true
				// marks the click as handled.
				mBaiduMap.showInfoWindow(mInfoWindow);
				return true;

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_finish:
			finish();
			break;

		default:
			break;
		}
	}

	// 数据显示到地图上
	public void initDataMap(List<MapInfo> infos) {

		// Adds one overlay per MapInfo, all sharing the bd icon at z-index 9, and an empty list
		// adds nothing. mMarker ends up holding only the last marker added.
		for (MapInfo info : infos) {

			LatLng latLng = new LatLng(info.getLatitude(), info.getLongitude());
			// 标注点配置
			MarkerOptions markerPoint = new MarkerOptions().position(latLng).icon(bd).zIndex(9);
			if (isDown) {
				markerPoint.animateType(MarkerOptions.MarkerAnimateType.drop);
			}
			mMarker = (Marker) (mBaiduMap.addOverlay(markerPoint));
			// 经纬度点bundle数据传递(info实体类)
			Bundle bundle = new Bundle();

			// The whole MapInfo is serialized into the marker's bundle, which is the only link
			// between a marker and its school data.
			bundle.putSerializable("info", info);
			mMarker.setExtraInfo(bundle);

		}
	}

	private void loadListData(String cityid) {
		HttpUtils http = new HttpUtils();
		ShowUtils.startProgressDialog(this, "正在加载数据");
		RequestParams params = new RequestParams();
		// The server filters schools by this city_id; "0" is sent when no city is saved.
		params.addBodyParameter("city_id", cityid);
		Log.e("dx", "城市id------>" + cityid);
		http.send(HttpRequest.HttpMethod.POST, "http://map.api.example/School/MapLookForSchool", params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.e("dx", "网络请求地图列表失败,请检查网络");
				// The progress dialog opened above is closed on both the failure and the success
				// path.
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("dx", "......" + responseInfo.result);
				String result = responseInfo.result;
				String code = "";
				String msg = "";
				try {
					// If the body is not valid JSON, the exception leaves code as "", so control
					// falls to the else branch and toasts an empty msg.
					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Only code "0" counts as success. The raw body is then parsed again by JsonUtils,
				// and the resulting list replaces infos.
				if (code.equals("0")) {
					infos = JsonUtils.getMapList(result);
					if (infos.size() > 0) {

						initDataMap(infos);
					}

				} else {
					showToast(msg);
				}

				ShowUtils.stopProgressDialog();
			}
		});

	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// The shared bd icon is recycled last, after the map view that drew it has been destroyed.
		mMapView.onDestroy();
		super.onDestroy();
		bd.recycle();
	}

	/**
	 * 定位SDK监听函数
	 */

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Each fix updates the location layer with its accuracy radius and a fixed direction
			// of 100 degrees.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
			// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				// The first fix zooms in to 14, closer than the initial 12.
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(14.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
