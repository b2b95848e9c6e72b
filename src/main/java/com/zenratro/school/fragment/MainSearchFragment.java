/*
 * Drives a filterable school search screen: five filter buttons each open a drop-down list, and a
 * pick re-queries the school list and the school count from the server with all five current
 * filter ids plus the stored city code. Filter option lists are fetched in initValue and cached in
 * the mPop_* fields. getSchoolList reloads the list from page 1, and pull-to-load-more appends
 * further pages through getSchoolListMore, guarded by IsMore and counted in intpage. City name and
 * code come from preferences in onCreateView and are re-read on every onResume, and network
 * changes reported through NetBroadcastReceiver re-run init(). Each reply is a JSON object whose
 * code must equal "0" before its data is used; otherwise its msg is shown as a toast.
 */
package com.zenratro.school.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.activity.Location_ListViewActivity;
import com.zenratro.school.activity.SchoolMapActivity;
import com.zenratro.school.activity.School_DetailsActivity;
import com.zenratro.school.activity.School_SearchActivity;
import com.zenratro.school.adapter.Com_Popwindow_Adapter;
import com.zenratro.school.adapter.Search_School_List_Adapter;
import com.zenratro.school.bean.PopWindowBean;
import com.zenratro.school.bean.Search_School_List_Bean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.NetBroadcastReceiver;
import com.zenratro.school.utils.NetUtil;
import com.zenratro.school.utils.NetworkUtil;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the filter bar and header icons, as the XListView refresh and
 * load-more listener, and as a network-change handler added to the static listener list of
 * NetBroadcastReceiver.
 */
@SuppressLint("InflateParams")
public class MainSearchFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener,
		NetBroadcastReceiver.netEventHandler {

	/**
	 * The hosting activity, captured in onCreateView; the popup code casts it to Activity to reach
	 * the window manager and the window attributes.
	 */
	private Context mContext;
	/**
	 * Root view inflated in onCreateView; every lookup in initView and the popup anchor lookup
	 * search it.
	 */
	private View view;

	private LinearLayout mGrade; // 学校年级
	private ImageView mGrade_img;
	private TextView mTv_Grade;

	private LinearLayout mNationality;// 国籍
	private ImageView mNationality_img;
	private TextView mTv_Nationality;

	private LinearLayout mTuition; // 学费
	private ImageView mTuition_img;
	private TextView mTv_Tuition;

	private LinearLayout mCourse; // 课程
	private ImageView mCourse_img;
	private TextView mTv_Course;

	private LinearLayout mSchoolTime; // 建校时间
	private ImageView mIv_SchoolTime;
	private TextView mTv_SchoolTime;

	private TextView mSchool_Num; // 学校数量

	/**
	 * Empty-state message, shown whenever the list holds no rows after a successful load.
	 */
	private TextView mNo_School;

	private XListView mSchool_ListView; // 学校列表

	private TextView mSearch_Map_Search; // 当前的城市
	private ImageView mIm_Map_SearchSchool;// 地图搜索学校

	private ImageView mEdit_school;

	/**
	 * Created in initView and used only to delay refresh and load-more work by 2000 ms.
	 */
	private Handler mHandler;
	/**
	 * Rebuilt on each successful page-1 load; getSchoolListMore only notifies it, so it must exist
	 * before any load-more reply is handled.
	 */
	private Search_School_List_Adapter mAdapter;

	/**
	 * Rows shown in the list: replaced by each successful page-1 load, extended by load-more
	 * replies, and read by item clicks.
	 */
	private List<Search_School_List_Bean> mSchoolList = new ArrayList<Search_School_List_Bean>();
	// 五个对应的条件List<>
	private List<PopWindowBean> mPop_Grade_List; // 年级
	/**
	 * This list and the other option lists around it stay null until their fetch in initValue
	 * succeeds, and each is replaced as a whole on success; showPopupWindow receives whatever the
	 * field holds at click time.
	 */
	private List<PopWindowBean> mPop_Nationality_List; // 国籍
	private List<PopWindowBean> mPop_Tuition_List;// 学费
	private List<PopWindowBean> mPop_course_List; // 课程
	private List<PopWindowBean> mPop_SchoolTime_List; // 建校时间

	/**
	 * Only one popup is tracked at a time; closePopupWindow dismisses it and sets this back to
	 * null.
	 */
	private PopupWindow popupWindow;
	private LinearLayout mPop_layout;
	private ListView mPopListView;

	private String cityName;
	/**
	 * City code sent with every list and count query; read from preferences, with "0" as the
	 * fallback.
	 */
	private String CityCode;
	/**
	 * Overwritten from preferences in onCreateView before any use.
	 */
	private String UserId = "1";
	
	/**
	 * Page number as a string for the pending load-more request, set in onLoadMore just before the
	 * delayed task reads it.
	 */
	private String Page;

	private static int refreshCnt = 0;
	
	private int start = 0;
	/**
	 * Last page requested for the current filters: getSchoolList resets it to 1, onLoadMore raises
	 * it, and it is lowered again when a load-more request fails or returns a non-zero code.
	 */
	private int intpage = 1;
	/**
	 * Guards against overlapping load-more requests. It is cleared when a request is scheduled and
	 * set back to true when getSchoolListMore's request ends, whether it succeeds or fails.
	 */
	private boolean IsMore = true; // 是否开启点击加载更多

	/**
	 * Filter ids for the five conditions, all starting at "0"; each is replaced by the id of the
	 * option picked in its popup and is sent unchanged with every query.
	 */
	private String grade = "0";
	private String nationality = "0";
	private String tuition = "0";
	private String course = "0";
	private String school_time = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_search_layout, null);
		mContext = getActivity();
		// Registers for network-change callbacks; onDestroyView removes it again.
		NetBroadcastReceiver.mListeners.add(this);
		// Reads the stored city name, city code and user id, using the fallbacks given here when
		// nothing is stored.
		cityName = PreferenceUtils.getPrefString(mContext, "cityName", "全国");
		CityCode = PreferenceUtils.getPrefString(mContext, "cityCode", "0");
		UserId = PreferenceUtils.getPrefString(mContext, "userId", "0");
		init();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in onCreateView, so a destroyed view is no longer notified.
		NetBroadcastReceiver.mListeners.remove(this);
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mGrade = (LinearLayout) view.findViewById(R.id.grade);
		mGrade_img = (ImageView) view.findViewById(R.id.grade_img);
		mTv_Grade = (TextView) view.findViewById(R.id.tv_grade);
		mNationality = (LinearLayout) view.findViewById(R.id.nationality);
		mNationality_img = (ImageView) view.findViewById(R.id.nationality_img);
		mTv_Nationality = (TextView) view.findViewById(R.id.tv_nationality);
		mTuition = (LinearLayout) view.findViewById(R.id.tuition);
		mTuition_img = (ImageView) view.findViewById(R.id.tuition_img);
		mTv_Tuition = (TextView) view.findViewById(R.id.tv_tuition);
		mCourse = (LinearLayout) view.findViewById(R.id.course);
		mCourse_img = (ImageView) view.findViewById(R.id.course_img);
		mTv_Course = (TextView) view.findViewById(R.id.tv_course);
		mSchool_Num = (TextView) view.findViewById(R.id.school_Num);
		mNo_School = (TextView) view.findViewById(R.id.no_school_msg);
		mSchoolTime = (LinearLayout) view.findViewById(R.id.school_time);
		mTv_SchoolTime = (TextView) view.findViewById(R.id.tv_schooltime);
		mIv_SchoolTime = (ImageView) view.findViewById(R.id.iv_school_time);
		mSchool_ListView = (XListView) view.findViewById(R.id.school_ListView);
		mSearch_Map_Search = (TextView) view
				.findViewById(R.id.search_map_search);

		mIm_Map_SearchSchool = (ImageView) view
				.findViewById(R.id.im_map_searchSchool);
		mEdit_school = (ImageView) view.findViewById(R.id.search_school);

		// 配置学校List
		mSchool_ListView.setPullLoadEnable(false);
		// Pull-load stays off here and is switched on only by a page-1 load that returns at least
		// four rows; this fragment receives the refresh and load-more callbacks.
		mSchool_ListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		// Starts the count query and the page-1 list query with the initial filters, then fetches
		// the five option lists the popups need; all requests are asynchronous, so their replies
		// may arrive in any order.
		getSchoolNumber(grade, tuition, nationality, course, CityCode);
		mSearch_Map_Search.setText(cityName);
		// 获取学校列表
		getSchoolList(grade, tuition, nationality, course, school_time,
				CityCode, "1");
		getSchoolLevel();
		getSchoolNationality();
		getSchoolTution();
		getSchoolCourse();
		getSchoolCreateTime();
	}

	@Override
	protected void initListener() {

		mGrade.setOnClickListener(this);
		mNationality.setOnClickListener(this);
		mTuition.setOnClickListener(this);
		mCourse.setOnClickListener(this);
		mSchoolTime.setOnClickListener(this);
		mSearch_Map_Search.setOnClickListener(this);
		mIm_Map_SearchSchool.setOnClickListener(this);
		mEdit_school.setOnClickListener(this);

		// ListView 点击事件 跳转到学校详情页面
		mSchool_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicked positions are one ahead of mSchoolList indexes; a tap at position 1
				// reads element 0.
				String School_Id = mSchoolList.get(position - 1).getS_id();
				String School_Name = mSchoolList.get(position - 1).getS_title();
				String School_Content = mSchoolList.get(position - 1).getS_Content();
				// Passes the id, title and content under these keys to the details screen.
				Bundle mBundle = new Bundle();
				mBundle.putString("SchoolId", School_Id);
				mBundle.putString("SchoolName", School_Name);
				mBundle.putString("SchoolContent", School_Content);
				launchActivity(School_DetailsActivity.class, mBundle);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_school:
			launchActivity(School_SearchActivity.class, null);
			break;

		case R.id.search_map_search: // 切换城市
			// The city picker and the map open only when the network is available; otherwise a
			// toast asks the user to check the connection.
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				launchActivity(Location_ListViewActivity.class, null);
			} else {
				showToast("请检查您的网络");
			}
			break;

		case R.id.im_map_searchSchool: // 地图搜索
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				launchActivity(SchoolMapActivity.class, null);
			} else {
				showToast("请检查您的网络");
			}
			break;

		// 学校年级
		case R.id.grade:
			// The second argument tells showPopupWindow which filter field and label to update;
			// the arrow stays flipped up until closePopupWindow resets it.
			showPopupWindow(mPop_Grade_List, 0);
			mGrade_img.setImageResource(R.drawable.icon_s_up);
			break;
		// 国籍
		case R.id.nationality:
			showPopupWindow(mPop_Nationality_List, 1);
			mNationality_img.setImageResource(R.drawable.icon_s_up);
			break;
		// 学费
		case R.id.tuition:
			showPopupWindow(mPop_Tuition_List, 2);
			mTuition_img.setImageResource(R.drawable.icon_s_up);
			break;
		// 课程
		case R.id.course:
			showPopupWindow(mPop_course_List, 3);
			mCourse_img.setImageResource(R.drawable.icon_s_up);
			break;
		// 建校时间
		case R.id.school_time:
			showPopupWindow(mPop_SchoolTime_List, 4);
			mIv_SchoolTime.setImageResource(R.drawable.icon_s_up);
			break;

		default:
			break;
		}
	}

	public void onResume() {
		super.onResume();
		// Re-reads the city name and code on every resume, so the next list and count queries use
		// any city stored while the fragment was away.
		cityName = PreferenceUtils.getPrefString(mContext, "cityName", "全国");
		CityCode = PreferenceUtils.getPrefString(mContext, "cityCode", "0");
		mSearch_Map_Search.setText(cityName);
		getSchoolList(grade, tuition, nationality, course, school_time,
				CityCode, "1");
		getSchoolNumber(grade, tuition, nationality, course, CityCode);

	}

	/**
	 * 监听网络变化 当网络改变时，从新启动
	 */
	@Override
	public void onNetChange() {
		// With no connection only a toast is shown; any other network state re-runs init().
		if (NetUtil.getNetworkState(mContext) == NetUtil.NETWORN_NONE) {
			showToast("请检查您的网络");
		} else {
			init();
		}
	}

	/**
	 * 弹出筛选条件的弹框
	 * 
	 * @param mlists
	 *            数据
	 * @param posi
	 *            区分点击的位置
	 */
	public void showPopupWindow(final List<PopWindowBean> mlists,
			final int posi) {
		// 定义popwindow的布局
		mPop_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.popwindow_list, null);
		// A new layout, list and adapter are built on every call, so each popup reflects the
		// current check flags of the list passed in.
		mPopListView = (ListView) mPop_layout.findViewById(R.id.popList);
		// 数据填充
		Com_Popwindow_Adapter adapter = new Com_Popwindow_Adapter(mlists,
				mContext);
		mPopListView.setAdapter(adapter);

		// 获取窗口的管理器
		WindowManager windowManager = ((Activity) mContext).getWindowManager();
		// 得到屏幕的宽高
		Display display = windowManager.getDefaultDisplay();

		// 设置popwindow的宽度和高度
		popupWindow = new PopupWindow(mPop_layout, display.getWidth(),
				display.getHeight(), true);
		// The popup is created with the full display width and height, and its height is then
		// changed to wrap its content.
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Anchored directly below the filter bar.
		popupWindow.showAsDropDown(view.findViewById(R.id.choice_layout));
		// Listview触发事件 点击将item内容显示在按钮上
		mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// posi selects the filter to change. Example: a pick at index 2 with posi 2 sets
				// the tuition label to that option's name, clears every check flag, stores its id
				// in tuition, reloads page 1 and the count with that id, then checks index 2.
				switch (posi) {
				case 0:
					// 年级
					mTv_Grade.setText(mlists.get(position).getName().toString());

					for (int i = 0; i < mlists.size(); i++) {
						mPop_Grade_List.get(i).setIschecked(false);
					}
					// The new id is stored before the queries so that they send it.
					grade = mlists.get(position).getId();
					getSchoolList(grade, tuition, nationality, course,
							school_time, CityCode, "1");
					getSchoolNumber(grade, tuition, nationality, course,
							CityCode);
					// The flag is set after all flags were cleared, so only the picked option
					// stays checked.
					mlists.get(position).setIschecked(true);
					break;
				case 1:
					// 国籍
					mTv_Nationality.setText(mlists.get(position).getName().toString());

					for (int i = 0; i < mPop_Nationality_List.size(); i++) {
						mPop_Nationality_List.get(i).setIschecked(false);
					}
					nationality = mlists.get(position).getId();
					getSchoolList(grade, tuition, nationality, course,
							school_time, CityCode, "1");
					getSchoolNumber(grade, tuition, nationality, course,
							CityCode);
					mlists.get(position).setIschecked(true);
					break;
				case 2:
					// 学费
					mTv_Tuition.setText(mlists.get(position).getName().toString());
					for (int i = 0; i < mPop_Tuition_List.size(); i++) {
						mPop_Tuition_List.get(i).setIschecked(false);
					}

					tuition = mlists.get(position).getId();
					getSchoolList(grade, tuition, nationality, course,
							school_time, CityCode, "1");
					getSchoolNumber(grade, tuition, nationality, course,
							CityCode);
					mlists.get(position).setIschecked(true);
					break;
				case 3:
					// 课程
					mTv_Course.setText(mlists.get(position).getName().toString());
					for (int i = 0; i < mPop_course_List.size(); i++) {
						mPop_course_List.get(i).setIschecked(false);
					}
					course = mlists.get(position).getId();
					getSchoolList(grade, tuition, nationality, course,
							school_time, CityCode, "1");
					getSchoolNumber(grade, tuition, nationality, course,
							CityCode);
					mlists.get(position).setIschecked(true);
					break;
				case 4:
					// 建校时间
					mTv_SchoolTime.setText(mlists.get(position).getName().toString());
					for (int i = 0; i < mPop_SchoolTime_List.size(); i++) {
						mPop_SchoolTime_List.get(i).setIschecked(false);
					}
					school_time = mlists.get(position).getId();
					getSchoolList(grade, tuition, nationality, course,
							school_time, CityCode, "1");
					getSchoolNumber(grade, tuition, nationality, course,
							CityCode);
					mlists.get(position).setIschecked(true);
					break;

				default:
					break;
				}
				// Closes the popup after every pick, including posi values that match no case.
				closePopupWindow();
			}
		});
		// A touch that reaches the popup's root layout closes it; returning false leaves the event
		// unconsumed.
		mPop_layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				closePopupWindow();
				return false;
			}
		});
	}

	/**
	 * 关闭popwindow
	 */
	private void closePopupWindow() {
		// Does nothing when no popup is showing. Otherwise all five arrows are reset because no
		// record is kept of which one was flipped up, the window is dismissed and dropped, and the
		// window alpha is restored to fully opaque.
		if (popupWindow != null && popupWindow.isShowing()) {
			mGrade_img.setImageResource(R.drawable.icon_s_down);
			mNationality_img.setImageResource(R.drawable.icon_s_down);
			mTuition_img.setImageResource(R.drawable.icon_s_down);
			mCourse_img.setImageResource(R.drawable.icon_s_down);
			mIv_SchoolTime.setImageResource(R.drawable.icon_s_down);
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams params = ((Activity) mContext)
					.getWindow().getAttributes();
			params.alpha = 1f;
			((Activity) mContext).getWindow().setAttributes(params);
		}
	}

	/**
	 * 根据条件获取学校列表
	 * 
	 * @param grade
	 *            年级
	 * @param tuition
	 *            学费
	 * @param nationality
	 *            国籍
	 * @param course
	 *            课程
	 * @param createtime
	 *            建校时间
	 * @param city
	 *            当前城市
	 * @param Page
	 *            页码
	 */
	private void getSchoolList(String grade, String tuition,
			String nationality, String course, String createtime, String city,
			String Page) {
		intpage = 1; // 重取第 1 页，加载更多从第 2 页接着
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("grade", grade);
		params.addBodyParameter("tuition", tuition);
		params.addBodyParameter("nationality", nationality);
		params.addBodyParameter("course", course);
		params.addBodyParameter("create_time", createtime);
		params.addBodyParameter("city", city);
		// The Page argument is sent as given; every caller in this class passes "1".
		params.addBodyParameter("page", Page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.school-finder.example/School/ConditionMatch",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						Log.e("dx", "学校列表获取失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The raw body is kept for JsonUtils.getSchool, which parses the rows from
						// the whole reply.
						String Result = responseInfo.result.toString(); // 存放上一级的结果
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());

							// 获取code和msg
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// A body that fails to parse leaves code empty, so it falls into the toast
						// branch with an empty msg.
						if (code.equals("0")) {

							if (mSchoolList.size() >= 0 || mSchoolList != null) {
								mSchoolList.clear();
							}
							// The parsed list replaces the field outright, so rows appended by
							// earlier load-more replies are dropped.
							mSchoolList = JsonUtils.getSchool(Result);

							// 当页面数据大于等于4时，加载更多开启
							if (mSchoolList.size() >= 4) {
								mSchool_ListView.setPullLoadEnable(true);
							} else {
								mSchool_ListView.setPullLoadEnable(false);
							}

							if (mSchoolList.size() > 0 && mSchoolList != null) {
								mNo_School.setVisibility(View.GONE);
							} else {
								mNo_School.setVisibility(View.VISIBLE);
							}
							// A new adapter is built around the newly parsed list each time.
							mAdapter = new Search_School_List_Adapter(
									mSchoolList, mContext);
							mSchool_ListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						} else {
							showToast(msg);
						}
					}
				});

	}

	/**
	 * Stops the pull-to-refresh indicator and shows the current local time as the last refresh
	 * time.
	 */
	private void onLoad() {
		mSchool_ListView.stopRefresh();
		mSchool_ListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		// After a 2000 ms delay, reloads page 1 and the count with the current filters, then ends
		// the refresh state through onLoad.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshCnt++;
				start = refreshCnt;
				Page = "2";
				getSchoolList(grade, tuition, nationality, course, school_time,
						CityCode, "1");
				getSchoolNumber(grade, tuition, nationality, course, CityCode);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Example: after a page-1 load intpage is 1, so the first load-more sets it to 2 and
		// requests page "2"; later calls are ignored until that request ends and sets IsMore back
		// to true.
		if (IsMore) {
			IsMore = false;
			intpage += 1;
			Page = String.valueOf(intpage);
			// Page is read when the task runs, 2000 ms after it is set.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (UserId.equals("0")) {
						getSchoolListMore(grade, tuition, nationality, course,
								school_time, CityCode, Page);
						getSchoolNumber(grade, tuition, nationality, course,
								CityCode);
					} else {
						getSchoolListMore(grade, tuition, nationality, course,
								school_time, CityCode, Page);
						getSchoolNumber(grade, tuition, nationality, course,
								CityCode);
					}

				}
			}, 2000);
		}
	}

	/**
	 * 根据条件获取学校列表加载更多data
	 * 
	 * @param grade
	 *            年级
	 * @param tuition
	 *            学费
	 * @param nationality
	 *            国籍
	 * @param course
	 *            课程
	 * @param createtime
	 *            建校时间
	 * @param city
	 *            当前城市
	 * @param Page
	 *            页码
	 */
	private void getSchoolListMore(String grade, String tuition,
			String nationality, String course, String createtime, String city,
			String Page) {
		// Sends the same query as getSchoolList, but does not reset intpage and appends rows
		// instead of replacing them.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("grade", grade);
		params.addBodyParameter("tuition", tuition);
		params.addBodyParameter("nationality", nationality);
		params.addBodyParameter("course", course);
		params.addBodyParameter("create_time", createtime);
		params.addBodyParameter("city", city);
		params.addBodyParameter("page", Page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.school-finder.example/School/ConditionMatch",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						Log.e("dx", "学校列表获取失败");
						// 这一页没取到：下次加载更多再取它
						intpage -= 1;
						// Ending the load-more state and releasing the guard lets the user pull
						// again to retry the same page.
						mSchool_ListView.stopLoadMore();
						IsMore = true;
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String Result = responseInfo.result.toString(); // 存放上一级的结果
						String code = "";
						String msg = "";
						List<Search_School_List_Bean> MoreList = new ArrayList<Search_School_List_Bean>();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());

							// 获取code和msg
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");

						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							MoreList.clear();
							// An empty page is treated as the end of the results: only a toast is
							// shown and the list keeps its rows.
							MoreList = JsonUtils.getSchool(Result);
							if (MoreList.size() <= 0) {
								showToast("已加载所有学校");
							} else {

								for (int i = 0; i < MoreList.size(); i++) {
									mSchoolList.add(MoreList.get(i));
								}
							}
							if (mSchoolList.size() > 0 && mSchoolList != null) {
								mNo_School.setVisibility(View.GONE);
							} else {
								mNo_School.setVisibility(View.VISIBLE);
							}

							// Notifies the adapter built by the last page-1 load; the guard is
							// released only after the reply has been handled.
							mAdapter.notifyDataSetChanged();
							mSchool_ListView.stopLoadMore();
							IsMore = true;
						} else {
							showToast(msg);
							// A non-zero code undoes the page increment the way a failure does, so
							// the same page is requested next time.
							intpage -= 1;
							mSchool_ListView.stopLoadMore();
							IsMore = true;
						}
					}
				});
	}

	/**
	 * 根据条件更新学校数量
	 * 
	 * @param grade
	 *            年级
	 * @param tuition
	 *            学费
	 * @param nationality
	 *            国籍
	 * @param course
	 *            课程
	 * @param city
	 *            当前城市
	 */
	private void getSchoolNumber(String grade, String tuition,
			String nationality, String course, String city) {
		// Unlike the list query, the build-time filter comes from the school_time field rather
		// than from a parameter.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("grade", grade);
		params.addBodyParameter("tuition", tuition);
		params.addBodyParameter("nationality", nationality);
		params.addBodyParameter("course", course);
		params.addBodyParameter("city", city);
		params.addBodyParameter("create_time", school_time); // 与列表同样按建校时间
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.school-finder.example/School/SchoolNumber", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						Log.e("dx", "学校列表获取失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						String SchoolNum = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());

							// 获取code和msg
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
							// The count arrives in data as a string and is shown unchanged.
							SchoolNum = jsonObject.optString("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							mSchool_Num.setText(SchoolNum);
						} else {
							showToast(msg);
						}
					}
				});
	}

	/**
	 * 年级列表获取
	 */
	private void getSchoolLevel() {
		// Sends no body parameters; on code "0" the grade option list is parsed from the whole
		// reply and replaces mPop_Grade_List.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.school-finder.example/School/getLevel",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						Log.e("dx", "年级列表获取失败");
					}

					@SuppressWarnings("static-access")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());

							// 获取code和msg
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							// 存放年级List
							mPop_Grade_List = new ArrayList<PopWindowBean>();
							mPop_Grade_List = JsonUtils
									.getSchoolCondition(responseInfo.result
											.toString());
						} else {
							showToast(msg);
						}
					}
				});
	}

	/**
	 * 国籍列表获取
	 */
	private void getSchoolNationality() {
		// Follows the pattern of getSchoolLevel and fills the nationality option list.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.school-finder.example/School/getNationality",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						Log.e("dx", "国籍列表获取失败");
					}

					@SuppressWarnings("static-access")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());

							// 获取code和msg
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							// 存放国籍List
							mPop_Nationality_List = new ArrayList<PopWindowBean>();
							mPop_Nationality_List = JsonUtils
									.getSchoolCondition(responseInfo.result
											.toString());
						} else {
							showToast(msg);
						}
					}
				});
	}

	/**
	 * 学费列表获取
	 */
	private void getSchoolTution() {
		// Follows the pattern of getSchoolLevel and fills the tuition option list.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.school-finder.example/School/getTuition",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						Log.e("dx", "学费列表获取失败");
					}

					@SuppressWarnings("static-access")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());

							// 获取code和msg
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							// 存放学费List
							mPop_Tuition_List = new ArrayList<PopWindowBean>();
							mPop_Tuition_List = JsonUtils
									.getSchoolCondition(responseInfo.result
											.toString());
						} else {
							showToast(msg);
						}
					}
				});
	}

	/**
	 * 课程列表获取
	 */
	private void getSchoolCourse() {
		// Follows the pattern of getSchoolLevel and fills the course option list.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.school-finder.example/School/getCourse",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						Log.e("dx", "课程列表获取失败");
					}

					@SuppressWarnings("static-access")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());

							// 获取code和msg
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							// 存放课程List
							mPop_course_List = new ArrayList<PopWindowBean>();
							mPop_course_List = JsonUtils
									.getSchoolCondition(responseInfo.result
											.toString());
						} else {
							showToast(msg);
						}
					}
				});
	}

	/**
	 * 建校时间列表获取
	 */
	private void getSchoolCreateTime() {
		// Follows the pattern of getSchoolLevel and fills the build-time option list.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.school-finder.example/School/getCreateTime",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						Log.e("dx", "建校时间列表获取失败");
					}

					@SuppressWarnings("static-access")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());

							// 获取code和msg
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							// 建校时间List
							mPop_SchoolTime_List = new ArrayList<PopWindowBean>();
							mPop_SchoolTime_List = JsonUtils
									.getSchoolCondition(responseInfo.result
											.toString());
						} else {
							showToast(msg);
						}
					}
				});
	}
}
