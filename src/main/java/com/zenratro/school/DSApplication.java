/*
 * Sets up process-wide state when the app starts: a static reference to itself, a list of open
 * activities, shared image display options, a Baidu location client and Umeng push. onCreate runs
 * the setup in order. umPush reads the saved message switch to turn push on or off and installs a
 * click handler that opens Push_MsgActivity when the payload carries a custom value, otherwise
 * MainTabActivity. The location listener saves the first reported city name and stops the client,
 * so location is taken once per start. logout finishes the activities held in mActivitys; nothing
 * in this class adds to that list.
 */
package com.zenratro.school;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.zenratro.school.activity.MainTabActivity;
import com.zenratro.school.activity.Push_MsgActivity;
import com.zenratro.school.utils.FileUtlis;
import com.zenratro.school.utils.Mobile;
import com.zenratro.school.utils.NetUtil;
import com.zenratro.school.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DSApplication extends Application {

	/**
	 * Activities that logout finishes together; the list starts empty in onCreate.
	 */
	public List<Activity> mActivitys;
	private DisplayImageOptions mDisplayOptions;
	/**
	 * Null until onCreate runs; getInst and the location listener read it.
	 */
	public  static DSApplication instance = null;

	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;


	String deviceId;
	/**
	 * Captured once in onCreate and not refreshed here.
	 */
	public static int mNetWorkState;


	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned first because the location client built below is given instance as its context.
		instance = this;
		Mobile.init(this);
		mActivitys = new ArrayList<Activity>();

		SDKInitializer.initialize(this); // 百度地图

		// Images are cached in memory and on disk and drawn with corners rounded by 5;
		// getDefaultDisplayImageOptions hands this object out.
		mDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();

		mLocClient = new LocationClient(instance); //百度定位SDK
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型 设置经纬度坐标类型为
		//bd09ll(百度经纬度标准)； gcj02(国测局coper经纬度坐标系)；bd09(百度墨卡托米制坐标系)
		option.setScanSpan(1000); //定位请求间隔1000毫秒
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.disableCache(true); //禁止启用缓存定位
		option.setIsNeedAddress(true); //包含地址信息，一般使用高精度模式和设备传感器模式需要设置此属性值为true
		option.setNeedDeviceDirect(true);  //-需要设备方向：需要(true)/不需要：通常室外环境下才能获得有效结果，不适合室内或车库等属于室内的环境。
		option.setPriority(1);
		mLocClient.setLocOption(option);
		// Starting the client makes it deliver fixes to myListener, which stops it after the first
		// non-null one.
		mLocClient.start();

		FileUtlis.createDirFile(FileUtlis.sd_card + "/School");

		mNetWorkState = NetUtil.getNetworkState(this);
		umPush();

		File file = new File("/storage/emulated/0/School");
		if(!file.exists()){
			file.mkdir();
		}

	}
	public void umPush(){

		// Defaults to true, so push stays on unless the user has switched MsgSwitch off.
		boolean IsSwitch = PreferenceUtils.getPrefBoolean(this, "MsgSwitch", true);

		//获取推送实例
		final PushAgent mPushAgent = PushAgent.getInstance(this);
		//根据设置开启或关闭推送
		if (IsSwitch) {
			mPushAgent.enable();
		} else {
			mPushAgent.disable();
		}
		PushAgent.getInstance(this).onAppStart();

		UmengRegistrar.getRegistrationId(this);

		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}
	UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){

		@Override
		public void dealWithCustomAction(Context context, UMessage msg) {

			// Shows the custom field as a long toast before the raw message is parsed.
			Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
			// All fields start empty, so if parsing fails the handler falls through to
			// MainTabActivity.
			String title = "";
			String ticker = "";
			String text = "";
			String custom = "";
			String after_open = "";

			try {
				// The raw message is turned back into text and reparsed, and its fields are read
				// from its "body" object.
				JSONObject mIntentStr = new JSONObject(msg.getRaw().toString());
				JSONObject mBody = mIntentStr.optJSONObject("body");

				title = mBody.optString("title");
				ticker = mBody.optString("ticker");
				text = mBody.optString("text");

				custom = mBody.optString("custom");
				after_open = mBody.optString("after_open");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// optString gives "" for a missing key. Example: a body with custom set to a page
			// address opens Push_MsgActivity with that value under PushUrl; with no custom,
			// MainTabActivity opens.
			if(!custom.equals("")){

				Intent mIntent = new Intent(getApplicationContext(), Push_MsgActivity.class);
				// NEW_TASK is needed because the start comes from the application context, not
				// from an activity.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.putExtra("PushUrl",custom);
				startActivity(mIntent);
			}else {
				Intent mIntent = new Intent(getApplicationContext(), MainTabActivity.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mIntent);
			}

		}
	};

	/***********************************百度定位相关*************************************************/
	/**
	 * 定位回调，保存城市名后停止定位
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and the client keeps running, so a later callback can still
			// save the city.
			if (location == null)
				return;

			String CityName = location.getCity();
			String CityCode = location.getCityCode();

			// Stores the city under location_CityName, then stops the client so no further
			// callbacks arrive.
			PreferenceUtils.setPrefString(instance,"location_CityName" , CityName);
			mLocClient.stop();

		}

		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			}
		}

	}


	public DisplayImageOptions getDefaultDisplayImageOptions() {
		return mDisplayOptions;
	}

	public static DSApplication getInst() {
		return instance;
	}
	/**
	 * Finishes each non-null activity in the list; null entries are skipped.
	 */
	public  static  void logout()
	{
		for (Activity activity : getInst().mActivitys) {
			if (activity != null) {
				activity.finish();
			}
		}
	}
}
