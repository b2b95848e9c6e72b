/*
 * Builds the home tab of a school app: a looping advert banner, a school count, a paged "hot
 * schools" strip, a parent hot-post list and a today's-hot list, plus buttons that open other
 * screens. onCreateView inflates the layout, registers for network-change events and calls the
 * inherited init(); the initView, initValue and initListener overrides bind views, start four
 * independent POST requests and attach listeners. Each request callback parses a JSON envelope
 * whose "code" must be "0", then fills its own list or view. When the network comes back,
 * onNetChange calls init() again, so the requests and banner rebuild run a second time.
 */
package com.zenratro.school.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.activity.Activitys_ListActivity;
import com.zenratro.school.activity.Advert_DetailsActivity;
import com.zenratro.school.activity.Card_DetailsActivity;
import com.zenratro.school.activity.Circle_HomeActivity;
import com.zenratro.school.activity.MainTabActivity;
import com.zenratro.school.activity.Main_Hot_InformationActivity;
import com.zenratro.school.activity.NewsActivity;
import com.zenratro.school.activity.SchoolMapActivity;
import com.zenratro.school.activity.School_SearchActivity;
import com.zenratro.school.adapter.Home_HotPareny_Adapter;
import com.zenratro.school.adapter.Home_HotToday_Adapter;
import com.zenratro.school.bean.ADInfo;
import com.zenratro.school.bean.ParentHotList_Bean;
import com.zenratro.school.bean.TodayHotList_Bean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.Mobile;
import com.zenratro.school.utils.NetBroadcastReceiver;
import com.zenratro.school.utils.NetUtil;
import com.zenratro.school.utils.NetworkUtil;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.zenratro.school.widget.CycleViewPager;
import com.zenratro.school.widget.ViewFactory;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The InflateParams suppression covers onCreateView, which inflates with a null parent, so the
 * root view's layout attributes get no parent LayoutParams.
 */
@SuppressLint("InflateParams")
public class MainHomeFragment extends BaseFragment implements View.OnClickListener,NetBroadcastReceiver.netEventHandler {
	/**基本*/
	private MainTabActivity mActivity;
	/**
	 * Taken from getActivity() in onCreateView, so it is null until the view is first created;
	 * every request and preference read depends on it.
	 */
	private Context mContext;
	private View view;
	private Bundle mBundle;
	
	/**
	 * Bound in initView; the click-enabled ones are routed to onClick through their view ids.
	 */
	private TextView mSchool_Num,mIn_Circle,mMap_Search,
	mHot_Information,mRemd_Campaign,mHotSchool_More,
	mParent_More,mToday_Hot_More,mLocation_School;

	private ListView mParent_hot_listview,mToday_hot_listview;
	/**
	 * Replaced on each successful parent-post response; the item-click listener indexes it by list
	 * position, so it must match the adapter currently shown.
	 */
	private List<ParentHotList_Bean> mParentBeanList;
	private Home_HotPareny_Adapter mParentAdapter;
	private ImageView mIm_One,mIm_Two,mIm_Three,mSearch_School;
	private ViewPager mHotSchoolVp;

	/**
	 * Holds the three hot-school pages in order, and FragmentAdapter reads it directly, so it must
	 * be filled before the ViewPager asks for pages.
	 */
	private List<Fragment> mfragmentList;
	private List<TodayHotList_Bean> mHotTodayList;
	private Home_HotToday_Adapter mTodayAdapter;
	
	private LinearLayout mHotSchool_Width;
	
	/**
	 * Looked up from the activity's framework FragmentManager rather than from a child manager.
	 */
	private CycleViewPager cycleViewPager;
	// 轮播图片的ImageView列表
	private List<ImageView> views = new ArrayList<ImageView>();
	// 轮播广告信息
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	// 网络获取图片地址
	private List<ADInfo> imageUrls = new ArrayList<ADInfo>();
	/** 地区定位信息 */
	private String CityName;
	/**
	 * Read in initValue with "0" as the default, so a missing preference sends "0" as user_id.
	 */
	private String UserID;
	/**图片缓存ManagerPath*/
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";

	@Override
	public void onDetach() {
		// Uses reflection to set the support Fragment's private mChildFragmentManager to null, so
		// getChildFragmentManager builds a new manager on the next attach instead of reusing one
		// tied to the old activity. A renamed field surfaces as a RuntimeException.
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException under any other host; onClick relies on this
		// reference to switch tabs through mIndex and the tab buttons.
		mActivity = (MainTabActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_home_layout, null);
		mContext = getActivity();
		// Adds this fragment to the receiver's static listener list, so onNetChange is called on
		// network changes; onDestroyView removes it again.
		NetBroadcastReceiver.mListeners.add(this);
		// Runs before init(), so the image loader is configured before banner images are
		// requested.
		initImageLoader();
		//加载控件指定
		init();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 与 onCreateView 中的注册成对：视图没了就不再收网络变化
		NetBroadcastReceiver.mListeners.remove(this);
	}

	@Override
	protected void initView() {
		// Making the root focusable and requesting focus moves focus onto the container rather
		// than onto a child control.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mSchool_Num = (TextView) view.findViewById(R.id.school_Num);
		//地图定位
		mLocation_School = (TextView) view.findViewById(R.id.map_location);
		//家长热帖
		mParent_hot_listview = (ListView) view.findViewById(R.id.parent_hot_listview);
		//今日热门
		mToday_hot_listview = (ListView) view.findViewById(R.id.today_hot_listview);
		//热门学校页面指示点
		mIm_One = (ImageView) view.findViewById(R.id.im_one);
		mIm_Two = (ImageView) view.findViewById(R.id.im_two);
		mIm_Three = (ImageView) view.findViewById(R.id.im_three);
		//热门学校
		mHotSchoolVp = (ViewPager) view.findViewById(R.id.hot_viewPager);
		//搜索学校
		mSearch_School = (ImageView) view.findViewById(R.id.search_school);
		//地图搜索
		mMap_Search = (TextView) view.findViewById(R.id.map_search);
		//进入圈子
		mIn_Circle = (TextView) view.findViewById(R.id.in_circle);
		//热门资讯
		mHot_Information = (TextView) view.findViewById(R.id.hot_information);
		//招生活动
		mRemd_Campaign = (TextView) view.findViewById(R.id.Remd_campaign);
		//更多热门学校
		mHotSchool_More = (TextView) view.findViewById(R.id.hotSchool_more);
		//更多热帖
		mParent_More = (TextView) view.findViewById(R.id.parent_more);
		//更多热门资讯
		mToday_Hot_More = (TextView) view.findViewById(R.id.today_hot_more);
		mHotSchool_Width = (LinearLayout) view.findViewById(R.id.hotSchool_width);
	}

	@Override
	protected void initValue() {
		// Defaults to "北京" when no city has been stored, so the location label is never empty on
		// first launch.
		CityName = PreferenceUtils.getPrefString(mContext, "location_CityName", "北京");
		UserID = PreferenceUtils.getPrefString(mContext, "userId", "0");
		//动态获取LinearLayout布局
		LinearLayout.LayoutParams lpnew = (LinearLayout.LayoutParams) mHotSchool_Width.getLayoutParams();
		int width_px = Mobile.dip2px(mContext, 10);
		lpnew.width = Mobile.SCREEN_WIDTH;
		lpnew.height = Mobile.SCREEN_WIDTH/2 - width_px;
		mHotSchool_Width.setLayoutParams(lpnew);
		
		//显示地址
		mLocation_School.setText(CityName);
		//显示学校数量
		getSchoolNumber();
		//广告
		getBanner();
		//热门资讯列表
		loadListData();
		// Either branch sends the stored id as user_id, so an empty stored id is sent as "" and
		// any other value as it is.
		if(UserID.equals("")){
			//热门家长
			loadListParent("");
		}else{
			//热门家长
			loadListParent(UserID);
		}
		//ViewPager FragmentManger
		mfragmentList = new ArrayList<Fragment>();
		Home_Frag_ListOne FragOne = new Home_Frag_ListOne();
		Home_Frag_ListTwo FragTwo = new Home_Frag_ListTwo();
		Home_Frag_ListThree FragThree = new Home_Frag_ListThree();
		mfragmentList.add(FragOne);
		mfragmentList.add(FragTwo);
		mfragmentList.add(FragThree);
	}

	@Override
	protected void initListener() {
		// Pages come from the child fragment manager because the three page fragments are nested
		// inside this fragment.
		mHotSchoolVp.setAdapter(new FragmentAdapter(getChildFragmentManager()));
		mHotSchoolVp.setOnPageChangeListener(new HotSchoolPageChangeListener());

		mSearch_School.setOnClickListener(this);
		mMap_Search.setOnClickListener(this);
		mIn_Circle.setOnClickListener(this);
		mHot_Information.setOnClickListener(this);
		mRemd_Campaign.setOnClickListener(this);
		mHotSchool_More.setOnClickListener(this);
		mParent_More.setOnClickListener(this);
		mToday_Hot_More.setOnClickListener(this);
		
		//家长热门跳转
		mParent_hot_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Identity values are read at click time, not cached, so a login after the list
				// loaded is still picked up; "0" stands in for any missing value.
				String UserId = PreferenceUtils.getPrefString(mContext, "userId", "0");
				String UserName = PreferenceUtils.getPrefString(mContext, "userName", "0");
				String UserImage = PreferenceUtils.getPrefString(mContext, "image", "0");
				// arg2 is the clicked row position and indexes mParentBeanList directly, which
				// matches because the adapter was built from that same list.
				String ArticleId = mParentBeanList.get(arg2).getId();
				String ArticleTitle = mParentBeanList.get(arg2).getTitle();
				String ArticleContent = mParentBeanList.get(arg2).getContent();
				Bundle mBundle = new Bundle();
				mBundle.putString("userId", UserId);
				mBundle.putString("userName", UserName);
				mBundle.putString("userImg", UserImage);
				mBundle.putString("articleId", ArticleId);
				mBundle.putString("articleTitle", ArticleTitle);
				mBundle.putString("articleContent", ArticleContent);
				launchActivity(Card_DetailsActivity.class, mBundle);
			}
		});
		//今日热帖跳转
		mToday_hot_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Reads from mHotTodayList, which loadListData replaces together with the adapter,
				// so positions line up with the rows shown.
				String ArticleId = mHotTodayList.get(arg2).getId();
				String hTitle = mHotTodayList.get(arg2).getTitle();
				String hContent = mHotTodayList.get(arg2).getContent();
				Bundle mBundle = new Bundle();
				mBundle.putString("hotId", ArticleId);
				mBundle.putString("hotTitle", hTitle);
				mBundle.putString("hotContent", hContent);
				launchActivity(NewsActivity.class, mBundle);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		// Every handled button first checks NetworkUtil.isNetworkAvailable and shows the same
		// network toast when offline.
		switch (arg0.getId()) {
		case R.id.search_school:
			if(NetworkUtil.isNetworkAvailable(mContext)){
				launchActivity(School_SearchActivity.class, null);
			}else{
				showToast("请检查您的网络");
			}
			break;
		case R.id.map_search:
			if(NetworkUtil.isNetworkAvailable(mContext)){
				launchActivity(SchoolMapActivity.class, null);
			}else{
				showToast("请检查您的网络");
			}
			break;
		case R.id.in_circle:
			if(NetworkUtil.isNetworkAvailable(mContext)){
				launchActivity(Circle_HomeActivity.class, null);
			}else{
				showToast("请检查您的网络");
			}
			break;
		case R.id.hot_information:
			if(NetworkUtil.isNetworkAvailable(mContext)){
				launchActivity(Main_Hot_InformationActivity.class, null);
			}else{
				showToast("请检查您的网络");
			}
			break;
		case R.id.Remd_campaign:
			if(NetworkUtil.isNetworkAvailable(mContext)){
				launchActivity(Activitys_ListActivity.class, null);
			}else{
				showToast("请检查您的网络");
			}
			break;
		case R.id.hotSchool_more:
			if(NetworkUtil.isNetworkAvailable(mContext)){
				Bundle mBundle = new Bundle();
				mBundle.putInt("tag", 0);
				// Does not start an activity. It sets the host's index to 1 and checks the search
				// tab button, leaving the host activity to switch tabs.
				mActivity.mIndex = 1;
				mActivity.btn_main_search.setChecked(true);
			}else{
				showToast("请检查您的网络");
			}
			break;
		case R.id.parent_more:
			if(NetworkUtil.isNetworkAvailable(mContext)){		
				Bundle mBundle = new Bundle();
				mBundle.putInt("tag", 0);
				mActivity.mIndex = 1;
				// Same tab-switch path as hotSchool_more, but it checks the interact tab button
				// instead.
				mActivity.btn_main_interact.setChecked(true);
			}else{
				showToast("请检查您的网络");
			}
			break;
		case R.id.today_hot_more:
			if(NetworkUtil.isNetworkAvailable(mContext)){		
				launchActivity(Main_Hot_InformationActivity.class, null);
			}else{
				showToast("请检查您的网络");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetChange() {
		// When there is no network it only warns. Otherwise it re-runs init(), which repeats the
		// requests and rebuilds the banner.
		if (NetUtil.getNetworkState(mContext) == NetUtil.NETWORN_NONE) {
			showToast("请检查您的网络");
		}else{
			init();
		}
	}

	@SuppressLint("NewApi")
	private void initialize() {
		// Requires the host activity's framework FragmentManager to hold a CycleViewPager under
		// this id; the NewApi suppression covers this call.
		cycleViewPager = (CycleViewPager) ((Activity) mContext)
				.getFragmentManager().findFragmentById(
						R.id.fragment_cycle_viewpager_content);

		// 首尾各多放一张图片，用于循环滚动
		views.add(ViewFactory.getImageView(mContext, infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(mContext, infos.get(i).getUrl()));
		}
		views.add(ViewFactory.getImageView(mContext, infos.get(0).getUrl()));

		// 在加载数据前设置是否循环
		cycleViewPager.setCycle(true);

		// 加载数据
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(2000);
	}
	
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Clicks are handled only while cycling is on. Ing holds the server's url value,
			// because getBanner swaps the two fields, and it is passed as "Aurl" to the advert
			// details screen.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				String Aurl = info.getIng();
				String Title = info.getTitle();
				Bundle mBundle = new Bundle();
				mBundle.putString("Aurl", Aurl);
				mBundle.putString("Title", Title);
				launchActivity(Advert_DetailsActivity.class, mBundle);
			}
		}
	};
	
	private void initImageLoader() {
		// The cache folder is a subfolder named by IMAGE_CACHE_PATH inside the app's own cache
		// directory, resolved through StorageUtils.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity()
				.getApplicationContext(), IMAGE_CACHE_PATH);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		// The memory cache is an LRU holding 12 * 1024 * 1024 = 12,582,912 bytes. Loader threads
		// run at NORM_PRIORITY - 2, which is 3, and LIFO order loads the most recently requested
		// images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				        .defaultDisplayImageOptions(defaultOptions)
				        .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
						.memoryCacheSize(12 * 1024 * 1024)
						.discCacheSize(32 * 1024 * 1024)
						.discCacheFileCount(100)
						.discCache(new UnlimitedDiscCache(cacheDir))
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 广告轮播
	 */
	private void getBanner() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.school-app.example/index/Carousel",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "网络请求失败,请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// If the body is not valid JSON, the catch leaves code as "", so the else
						// branch shows an empty msg.
						String result = arg0.result.toString();
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(code.equals("0")){
							if (imageUrls.size() != 0|| imageUrls != null) {
								imageUrls.clear();
							}
							// JsonUtils.getHotBanner parses the whole response body into the list
							// that replaces imageUrls.
							imageUrls = JsonUtils.getHotBanner(result);
							// 没有广告时不放轮播（首尾各多放一张要至少一张），已有的轮播图留着
							if (imageUrls.isEmpty()) {
								return;
							}
							// 网络恢复时重新加载，先清掉上一次的轮播图
							infos.clear();
							views.clear();

							for (int i = 0; i < imageUrls.size(); i++) {
								ADInfo info = new ADInfo();
								// The two fields are swapped: the ADInfo url gets the server's ing
								// value, which initialize loads as the image, and ing gets the
								// server's url value, which the click listener opens.
								info.setUrl(imageUrls.get(i).getIng());
								info.setTitle(imageUrls.get(i).getTitle());
								info.setIng(imageUrls.get(i).getUrl());
								infos.add(info);
							}
							// Rebuilds the cycle views from the newly filled infos; this runs only
							// after both lists were cleared above.
							initialize();
						}else{
							showToast(msg);
						}
					}
				});
	}
	
	/**
	 * 热点资讯
	 */
	private void loadListData() {
		HttpUtils http = new HttpUtils();
		// Shown before the request starts and stopped on both the failure and success paths,
		// including when code is not "0".
		ShowUtils.startProgressDialog(mContext, "正在加载数据");
		http.send(HttpRequest.HttpMethod.POST, "http://api.school-app.example/index/GetHotInform",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "网络请求失败,请检查网络");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(code.equals("0")){
							// The list built here is at once replaced by the parsed result; a new
							// adapter is set on each success.
							mHotTodayList = new ArrayList<TodayHotList_Bean>();
							mHotTodayList = JsonUtils.getNewsMore(result);
							mTodayAdapter = new Home_HotToday_Adapter(mHotTodayList,mContext);
							mToday_hot_listview.setAdapter(mTodayAdapter);
						}else{
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
	
	/**
	 * 热点家长
	 */
	private void loadListParent(String UserId) {
		HttpUtils http = new HttpUtils();
		/**显示正在加载中*/
		ShowUtils.startProgressDialog(mContext, "正在加载数据");
		RequestParams params = new RequestParams();
		// The id is sent as the form body field user_id of a POST request.
		params.addBodyParameter("user_id", UserId);
		http.send(HttpRequest.HttpMethod.POST, "http://api.school-app.example/index/GetHotArticle",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "网络请求失败,请检查网络");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(code.equals("0")){
							mParentBeanList = new ArrayList<ParentHotList_Bean>();
							mParentBeanList = JsonUtils.getParent(result);
							// An empty result leaves any earlier adapter and rows in place, and
							// mParentBeanList becomes the empty list, so clicks still index the
							// list that was just parsed.
							if(mParentBeanList.size() > 0){
								mParentAdapter = new Home_HotPareny_Adapter(mParentBeanList, mContext);
								mParent_hot_listview.setAdapter(mParentAdapter);
							}
						}else{
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
	
	/**
	 * 学校总数
	 */
	private void getSchoolNumber() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.school-app.example/School/SchoolNumber",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "学校总数获取失败");
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String code = "";
						String msg = "";
						String SchoolNum = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
							// The count is read as a string from "data". For example, data "120"
							// shows as "(共120所)", and a missing key gives "(共所)".
							SchoolNum = jsonObject2.optString("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(code.equals("0")){
							mSchool_Num.setText("(共"+SchoolNum+"所)");
						}else{
							showToast(msg);
						}
					}
				});
	}
	
	/**
	 * Serves the pages held in mfragmentList, so getCount is 3 as built in initValue.
	 */
	class FragmentAdapter extends FragmentPagerAdapter { 
		public FragmentAdapter(FragmentManager fm) { 
		  super(fm); 
		} 
		@Override
		public Fragment getItem(int arg0) { 
		   return mfragmentList.get(arg0); 
		} 
		@Override
		public int getCount() { 
		  return mfragmentList.size(); 
		} 
	} 
	
	private class HotSchoolPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each handled page sets one dot to icon_dot_p and the other two to icon_dot_n. Only
			// pages 0 to 2 exist, matching the three fragments.
			switch (arg0) {
			case 0:
				mIm_One.setImageResource(R.drawable.icon_dot_p);
				mIm_Three.setImageResource(R.drawable.icon_dot_n);
				mIm_Two.setImageResource(R.drawable.icon_dot_n);
				break;
			case 1:
				mIm_One.setImageResource(R.drawable.icon_dot_n);
				// On page 1 the highlighted dot is mIm_Three, and on page 2 it is mIm_Two.
				mIm_Three.setImageResource(R.drawable.icon_dot_p);
				mIm_Two.setImageResource(R.drawable.icon_dot_n);
				break;
			case 2:
				mIm_One.setImageResource(R.drawable.icon_dot_n);
				mIm_Three.setImageResource(R.drawable.icon_dot_n);
				mIm_Two.setImageResource(R.drawable.icon_dot_p);
				break;
			default:
				break;
			}
		}
	}
}
