/*
 * Builds the community tab: a looping banner carousel, a grid of hot circles, the user's followed
 * circles, and a paged list of hot posts, each loaded by its own asynchronous POST whose callback
 * fills a field and attaches an adapter. The stored userId decides which actions need a sign-in
 * prompt, and is re-read on each resume. Paging state is shared by the scroll listener, the
 * pull-to-refresh callback and the two post loaders: a full load replaces the list and adapter,
 * and a "more" load appends to them. The fragment registers as a network listener while its view
 * exists and reloads when connectivity returns.
 */
package com.zenratro.school.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.activity.Advert_DetailsActivity;
import com.zenratro.school.activity.Card_DetailsActivity;
import com.zenratro.school.activity.Circle_HomeActivity;
import com.zenratro.school.activity.Community_Select_CircleActivity;
import com.zenratro.school.activity.LoginActivity;
import com.zenratro.school.activity.MyCircleActivity;
import com.zenratro.school.activity.SendCardActivity;
import com.zenratro.school.activity.Show_CircleActivity;
import com.zenratro.school.adapter.Com_HotCircle_Adapter;
import com.zenratro.school.adapter.Home_HotPareny_Adapter;
import com.zenratro.school.bean.ADInfo;
import com.zenratro.school.bean.Com_HotCircle_Brean;
import com.zenratro.school.bean.Min_MyCircle_Bean;
import com.zenratro.school.bean.ParentHotList_Bean;
import com.zenratro.school.utils.EmbellishDialog;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.NetBroadcastReceiver;
import com.zenratro.school.utils.NetUtil;
import com.zenratro.school.utils.NetworkUtil;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.RefreshableView;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click handler for its own buttons and popup rows, as network-change listener, and as the
 * refresh listener of the pull-down view.
 */
@SuppressLint("InflateParams")
public class MainCommunityFragment extends BaseFragment implements
		View.OnClickListener, NetBroadcastReceiver.netEventHandler, RefreshableView.RefreshListener {
	private RefreshableView mProRefreshableView;
	/**
	 * Subdirectory name passed to StorageUtils for the image loader's disk cache.
	 */
	public static String IMAGE_CACHE_PATH = "imageloader/Cachecom";
	/**
	 * Counts ACTION_MOVE events since the last finger lift, so a lift after a drag can be told
	 * apart from a plain tap.
	 */
	private int index = 0;

	private ImageView mIm_com_more;
	private LinearLayout lay_Create_Circle;
	private LinearLayout lay_Send_Note, mEstablish_Circle, mIn_Mycircle;
	private GridView mGridview;
	/**
	 * Backs the hot-circle grid; grid item clicks index into it by position, so it must match the
	 * adapter currently set on the grid.
	 */
	private List<Com_HotCircle_Brean> mCircleList;
	private Com_HotCircle_Adapter mCircle_Adapter;

	private Context mContext;
	private View view;

	/**
	 * Filled by loadFollowData; posting a new post is refused while it is empty.
	 */
	private List<Min_MyCircle_Bean> mFollowList = new ArrayList<Min_MyCircle_Bean>();

	private List<ParentHotList_Bean> mParentList = new ArrayList<ParentHotList_Bean>();

	private Home_HotPareny_Adapter mParentAdapter;

	private ListView mCom__ListView;

	/**
	 * UserID is "0" when no userId is stored, and onClick treats that value as signed out; Page is
	 * the string form of intpage sent as the request's page parameter.
	 */
	private String UserID, Page = "1";

	private TextView mCom_HotCircle_More;

	/**
	 * Number of the last hot-post page requested; reset to 1 by refresh and network recovery, so
	 * the next bottom-of-scroll load asks for page 2.
	 */
	private int intpage = 1;

	private ScrollView mScrollView;

	// banner轮播条
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Plain copies of the banner entries, in server order, passed to the carousel alongside its
	 * image views.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Raw banner list parsed from the last successful carousel response.
	 */
	private List<ADInfo> imageUrls = new ArrayList<ADInfo>();

	private CycleViewPager cycleViewPager;

	private EmbellishDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the layout, keeps the activity as context, registers with NetBroadcastReceiver
	 * (undone in onDestroyView), reads the stored user id, and configures the global ImageLoader
	 * before calling init() and initialize().
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.main_community_layout, null);

		mContext = this.getActivity();
		
		NetBroadcastReceiver.mListeners.add(this);

		UserID = PreferenceUtils.getPrefString(mContext, "userId", "0");

		initImageLoader();

		init();
		initialize();

		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		// Every view lookup here comes from the inflated layout, so this must run after the view
		// is created and before the listeners and loaders use these fields.
		mProRefreshableView = (RefreshableView) view
				.findViewById(R.id.project_refresh);
		mIm_com_more = (ImageView) view.findViewById(R.id.im_com_more);

		mGridview = (GridView) view.findViewById(R.id.hot_Circle_gridview);// 热门圈子列表
		mCom__ListView = (ListView) view.findViewById(R.id.com__listview);// 热帖列表

		mCom_HotCircle_More = (TextView) view
				.findViewById(R.id.com_hotCircle_more);// 热门圈子更多

		mEstablish_Circle = (LinearLayout) view
				.findViewById(R.id.establish_circle);// 创建圈子按钮
		mIn_Mycircle = (LinearLayout) view.findViewById(R.id.in_Mycircle);

		mScrollView = (ScrollView) view.findViewById(R.id.Scro_more);
		// 第一页没取到时加载更多也要有适配器可追加
		mParentAdapter = new Home_HotPareny_Adapter(mParentList, mContext);
		mCom__ListView.setAdapter(mParentAdapter);
	}

	@Override
	protected void initValue() {
		// The four requests run in parallel, and their callbacks may finish in any order because
		// each one touches separate fields.
		getBanner();
		/**
		 * 获取热门圈子
		 */
		getHotCircleList();

		/**
		 * 关注圈子列表
		 */
		loadFollowData(UserID);

		/**
		 * 热门广场数据
		 */
		if (UserID.equals("")) {
			getParentArticle("", "1");
		} else {
			getParentArticle(UserID, "1");
		}
	}

	/**
	 * Re-reading the user id and reloading circles and follows lets a sign-in made in another
	 * screen take effect when the tab shows again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		UserID = PreferenceUtils.getPrefString(mContext, "userId", "0");
		/**
		 * 获取热门圈子
		 */
		getHotCircleList();

		/**
		 * 关注圈子列表
		 */
		loadFollowData(UserID);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this removal, the static listener list would keep calling onNetChange on a
		// fragment whose views are gone.
		NetBroadcastReceiver.mListeners.remove(this);
	}

	@Override
	protected void initListener() {
		mProRefreshableView.setRefreshListener(this);
		
		mIm_com_more.setOnClickListener(this);

		mCom_HotCircle_More.setOnClickListener(this);

		mEstablish_Circle.setOnClickListener(this);
		mIn_Mycircle.setOnClickListener(this);

		mScrollView.setOnClickListener(this);

		// 热门圈子item点击事件
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position comes from the grid, so mCircleList must be the list the current
				// adapter was built from; getHotCircleList replaces both together.
				String circleId = mCircleList.get(position).getId();
				String circleTitle = mCircleList.get(position).getName();
				String circleIntrodece = mCircleList.get(position)
						.getIntroduce();

				Bundle mBundle = new Bundle();
				mBundle.putString("circleId", circleId);
				mBundle.putString("circletitle", circleTitle);
				mBundle.putString("circleIntroduce", circleIntrodece);
				launchActivity(Show_CircleActivity.class, mBundle);

			}
		});
		// 点击每条帖子
		mCom__ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Sign-in details are read from preferences at click time rather than from UserID,
				// so they reflect the latest stored values.
				String UserId = PreferenceUtils.getPrefString(mContext,
						"userId", "0");
				String UserName = PreferenceUtils.getPrefString(mContext,
						"userName", "0");
				String UserImage = PreferenceUtils.getPrefString(mContext,
						"image", "0");
				String ArticleId = mParentList.get(position).getId();
				String ArticleTitle = mParentList.get(position).getTitle();
				String ArticleContent = mParentList.get(position).getContent();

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

		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					index++;
				}
				}
				// 当手指离开屏幕并且 index>0时加载下一页
				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
					index = 0;
					ScrollView scrollView = (ScrollView) v;
					// 滚动到底部时加载更多
					View view = scrollView.getChildAt(0);
					// Bottom check: if the child is 2000 px tall, scrollY is 1200 and the viewport
					// is 800, then 2000 <= 1200 + 800 and page intpage + 1 is requested.
					if (view.getMeasuredHeight() <= scrollView.getScrollY()
							+ scrollView.getHeight()) {
						// The progress dialog is closed in getParentArticleMore's callbacks, on
						// both success and failure.
						ShowUtils.startProgressDialog(mContext, "加载更多热帖中...");

						intpage++;
						Page = String.valueOf(intpage);

						getParentArticleMore(UserID, Page);

					}
				}
				// Returning false lets the ScrollView still handle the touch and scroll normally.
				return false;
			}
		});

	}

	@Override
	public void onNetChange() {
		// On recovery, paging restarts at page 1 and the base-class init() and the carousel lookup
		// run again, so the data loads are repeated.
		if (NetUtil.getNetworkState(mContext) == NetUtil.NETWORN_NONE) {
			showToast("请检查您的网络");
		} else {
			intpage = 1;
			init();
			initialize();
		}

	}

	@SuppressLint("NewApi")
	private void initialize() {
		// The carousel is looked up through the activity's fragment manager, not a child manager;
		// getBanner's callback dereferences cycleViewPager, so this lookup has to have run first.
		cycleViewPager = (CycleViewPager) ((Activity) mContext)
				.getFragmentManager().findFragmentById(
						R.id.fragment_cycle_viewpager_content_ad);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.com_create_circle:// 创建圈子
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				// Reached only from a row of the open popup, so popupWindow is the window that was
				// just shown; it is closed before navigating.
				if (!UserID.equals("0")) {
					popupWindow.dismiss();
					launchActivity(Community_Select_CircleActivity.class, null);
				} else {
					showDialog();
				}
			} else {
				showToast("请检查您的网络");
			}
			break;

		case R.id.send_note:// 发布热帖
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				if (!UserID.equals("0")) {
					// Needs a non-empty follow list from loadFollowData; until that response
					// arrives the list is empty and the toast is shown. The circle id "0" and the
					// placeholder name are passed so the post screen starts with no circle chosen.
					if (mFollowList.size() > 0) {
						popupWindow.dismiss();
						Bundle Cbundle = new Bundle();
						Cbundle.putString("circleId", "0");
						Cbundle.putString("circleName", "请选择圈子");
						launchActivity(SendCardActivity.class, Cbundle);

					} else {
						showToast("您还没有关注任何圈子");
					}

				} else {
					showDialog();
				}
			} else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.im_com_more:// 展开按钮
			showPopupWindow(v);

			break;
		case R.id.com_hotCircle_more:// 热门圈子更多
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				launchActivity(Circle_HomeActivity.class, null);
			} else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.establish_circle:
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				if (!UserID.equals("0")) {
					launchActivity(Community_Select_CircleActivity.class, null);
				} else {
					showDialog();
				}
			} else {
				showToast("请检查您的网络");
			}

			break;
		case R.id.in_Mycircle:
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				if (!UserID.equals("0")) {
					launchActivity(MyCircleActivity.class, null);
				} else {
					showDialog();
				}
			} else {
				showToast("请检查您的网络");
			}

			break;

		default:
			break;
		}

	}

	private void initImageLoader() {

		// Disk cache sits under the app's own cache directory in the IMAGE_CACHE_PATH subfolder.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity()
				.getApplicationContext(), IMAGE_CACHE_PATH);

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		// 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024).discCacheSize(32 * 1024 * 1024)
				.discCacheFileCount(100).discCache(new UnlimitedDiscCache(cacheDir))
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// 全局初始化此配置
		ImageLoader.getInstance().init(config);
	}

	PopupWindow popupWindow;

	/**
	 * Each call inflates fresh content and a new PopupWindow and stores it in popupWindow, so
	 * onClick always dismisses the most recently shown popup.
	 */
	private void showPopupWindow(View mview) {

		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_fragment_main_community_more, null);

		lay_Create_Circle = (LinearLayout) contentView
				.findViewById(R.id.com_create_circle);
		lay_Create_Circle.setOnClickListener(this);

		lay_Send_Note = (LinearLayout) contentView.findViewById(R.id.send_note);
		lay_Send_Note.setOnClickListener(this);

		// The fourth argument makes the popup focusable, so it takes key and touch focus while
		// open.
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setAnimationStyle(R.style.popwin_anim_style);

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// A background drawable is set alongside the touch setup so that touches outside the popup
		// can dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bac));
		// Shows the menu under the more icon, with no horizontal offset and 5 pixels lower.
		popupWindow.showAsDropDown(mview, 0, 5);
	}

	/**
	 * 获取热门圈子
	 */
	private void getHotCircleList() {
		HttpUtils httpUtils = new HttpUtils();
		String url_Circle ="http://api.community.example/circle/GetHotCircle";
		httpUtils.send(HttpRequest.HttpMethod.POST, url_Circle,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String arg1) {
						showToast("请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String result = arg0.result.toString();

						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(
									arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A body that fails to parse leaves code empty, so it falls to the else
						// branch and shows msg.
						if (code.equals("0")) {
							// A new adapter is built on each success rather than refreshing the
							// old one, so the grid and mCircleList stay paired.
							mCircleList = new ArrayList<Com_HotCircle_Brean>();
							mCircleList = JsonUtils.getHotCircle(result);
							mCircle_Adapter = new Com_HotCircle_Adapter(
									mCircleList, mContext);
							mGridview.setAdapter(mCircle_Adapter);

						} else {
							showToast(msg);
						}

					}

				});

	}

	/**
	 * 获取banner
	 */
	private void getBanner() {
		HttpUtils httpUtils = new HttpUtils();
		String url_Banner ="http://api.community.example/circle/Carousel";
		httpUtils.send(HttpRequest.HttpMethod.POST, url_Banner,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String arg1) {
						showToast("请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String result = arg0.result.toString();

						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(
									arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {

							if (imageUrls.size() != 0 || imageUrls != null) {
								imageUrls.clear();
							}

							// The parsed list replaces the field; the clear above only empties the
							// previous list object.
							imageUrls = JsonUtils.getHotBanner(result);
							// 没有轮播图时保留原来的（首尾各多加的一张要用第一张和最后一张）
							if (imageUrls.size() == 0) {
								return;
							}
							// 网络恢复时重新加载，先清掉上一次的轮播图
							infos.clear();
							views.clear();

							for (int i = 0; i < imageUrls.size(); i++) {
								ADInfo mADInfo = new ADInfo();
								mADInfo.setIng(imageUrls.get(i).getIng());
								mADInfo.setTitle(imageUrls.get(i).getTitle());
								mADInfo.setUrl(imageUrls.get(i).getUrl());
								infos.add(mADInfo);
							}
							// 首尾各多加一张，用于循环轮播
							views.add(ViewFactory.getImageView(mContext,
									infos.get(infos.size() - 1).getIng()));

							for (int i = 0; i < infos.size(); i++) {
								views.add(ViewFactory.getImageView(mContext,
										infos.get(i).getIng()));
							}

							views.add(ViewFactory.getImageView(mContext,
									infos.get(0).getIng()));

							// Cycle mode is set before the data, and wheel mode and setTime(2000)
							// after, on the same carousel instance.
							cycleViewPager.setCycle(true);
							cycleViewPager.setData(views, infos,
									mAdCycleViewListener);
							cycleViewPager.setWheel(true);
							cycleViewPager.setTime(2000);
						} else {
							showToast(msg);
						}

					}

				});

	}

	// banner点击事件
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Clicks open the ad's URL and title in the details screen only while the carousel is
			// in cycle mode.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				String Aurl = info.getUrl();
				String Title = info.getTitle();
				Bundle mBundle = new Bundle();
				mBundle.putString("Aurl", Aurl);
				mBundle.putString("Title", Title);
				launchActivity(Advert_DetailsActivity.class, mBundle);
			}
		}

	};

	/**
	 * 热门广场数据
	 */
	private void getParentArticle(String UserId, String Page) {

		// Fetches the given page of hot posts for the given user id and replaces the whole list;
		// failures are only logged, so the old list stays on screen.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", Page);
		String url_ParentHot ="http://api.community.example/circle/GetHotArticle";
		httpUtils.send(HttpRequest.HttpMethod.POST, url_ParentHot, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String arg1) {
						Log.e("dx", "请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result.toString();

						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(
									arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {

							if (mParentList.size() > 0
									&& mParentList != null) {

								mParentList.clear();
							}
							// mParentList and mParentAdapter are reassigned together, and
							// getParentArticleMore appends to this same list through this same
							// adapter.
							mParentList = JsonUtils.getParent(result);
							mParentAdapter = new Home_HotPareny_Adapter(
									mParentList, mContext);
							mCom__ListView.setAdapter(mParentAdapter);
						} else {
							showToast(msg);
						}
					}
				});

	}

	/**
	 * 添加请求热帖更多数据
	 */
	private void getParentArticleMore(String UserId, String Page) {

		// Requests one further page; it appends to the list shown now instead of replacing it, and
		// always closes the progress dialog opened by the scroll listener.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", Page);
		String url_ParentHot = "http://api.community.example/circle/GetHotArticle";
		httpUtils.send(HttpRequest.HttpMethod.POST, url_ParentHot, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String arg1) {
						Log.e("dx", "请检查网络");
						ShowUtils.stopProgressDialog();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						List<ParentHotList_Bean> mMoreList = new ArrayList<ParentHotList_Bean>();
						String result = arg0.result.toString();

						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(
									arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {

							mMoreList.clear();
							mMoreList = JsonUtils.getParent(result);
							// An empty page leaves the list as it is and tells the user there are
							// no more posts; intpage has already moved forward, so the next
							// bottom-of-scroll load asks for the page after it.
							if (mMoreList.size() > 0) {
								for (int i = 0; i < mMoreList.size(); i++) {
									mParentList.add(mMoreList.get(i));
								}

								// notifyDataSetChanged on the adapter last created with
								// mParentList makes the appended rows appear.
								mParentAdapter.notifyDataSetChanged();
							} else {
								showToast("没有更多热帖");
							}

							ShowUtils.stopProgressDialog();

						} else {
							ShowUtils.stopProgressDialog();
							showToast(msg);
						}

					}
				});

	}

	/**
	 * 读取关注圈子列表
	 */
	private void loadFollowData(String userId) {

		// On success the follow list is replaced with the parsed circles; on failure or a non-zero
		// code it is only logged, and the previous list stays.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		String url_FollowCirListData ="http://api.community.example/Circle/SelfFollowCircle";
		http.send(HttpRequest.HttpMethod.POST, url_FollowCirListData, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "关注圈子列表数据请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						String code = "";
						try {
							JSONObject jsonObject2 = new JSONObject(
									arg0.result.toString());
							code = jsonObject2.optString("code");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							mFollowList = JsonUtils.getMyCreateCircle(result);
							Log.e("dx", "----->" + mFollowList.size());
						} else {
							Log.e("dx", "关注圈子列表请求失败");
						}

					}
				});
	}

	/**
	 * Asks the user to sign in; cancel does nothing, confirm opens LoginActivity with the "flag"
	 * extra set to "3". Touching outside the dialog does not close it.
	 */
	private void showDialog() {
		dialog = new EmbellishDialog(mContext, 3,
				new EmbellishDialog.CancelButtonOnClickListener() {

					@Override
					public void cancelButtonOnClick() {
					}
				}, new EmbellishDialog.ConfirmButtonOnClickListener() {

					@Override
					public void confirmButtonOnClick() {
						Intent it = new Intent(mContext, LoginActivity.class);
						it.putExtra("flag", "3");
						startActivity(it);
					}
				});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("请登录");
		dialog.setContent("确定要跳转登录？");
		dialog.show();
	}
	
	/**
	 * Reloads page 1 for the current user and closes the pull-down after a fixed delay, without
	 * waiting for the response.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		// 刷新回到第一页，之后从第二页加载
		intpage = 1;
		if (UserID.equals("")) {
			getParentArticle("", "1");
		} else {
			getParentArticle(UserID, "1");
		}
		// Message 1 reaches the handler after 2000 ms, which stops the refresh animation and shows
		// the refreshed toast even if the request has failed.
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	/**
	 * Created on the thread that builds the fragment, normally the main thread, so finishRefresh
	 * and the toast run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProRefreshableView.finishRefresh();
			showToast("帖子已刷新！");
		};
	};
}
