/*
 * Lets the user pick a city, either from fixed shortcut buttons in a list header or from a
 * server-fetched list sorted by the pinyin first letter, and saves the choice to preferences
 * before closing. getCityList fetches the regions, filledData copies them with a sort letter, and
 * the sorted result feeds Location_Adapter under a header row. A side letter bar jumps to the
 * first city with that letter, and the search box filters the list through filterData, which also
 * replaces the item-click handler so taps index the filtered list. Every selection writes the same
 * four keys: cityName, cityCode, AreaLong and AreaLat.
 */
package com.zenratro.school.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Location_Adapter;
import com.zenratro.school.bean.Location_Bean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.zenratro.school.view.ClearEditText;
import com.zenratro.school.view.SideBar;
import com.zenratro.school.widget.CharacterParser;
import com.zenratro.school.widget.PinyinComparator;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class Location_ListViewActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mIv_Loca_Back;
	private TextView mTv_SH;
	private TextView mTv_BJ;
	private TextView mTv_GZ;
	private TextView mTv_CD;
	private TextView mTv_NJ;
	private TextView mTv_TJ;
	private TextView mAll_City;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private Location_Adapter adapter;
	private ClearEditText mClearEditText;
	private TextView mNow_Location_City;
	private CharacterParser characterParser;
	/**
	 * List shown while a search filter is active; after an empty filter it is the same object as
	 * SourceDateList.
	 */
	private List<Location_Bean> filterDateList = new ArrayList<Location_Bean>();
	/**
	 * Sorted copy of getList with sort letters; the unfiltered click handler indexes it.
	 */
	private List<Location_Bean> SourceDateList = new ArrayList<Location_Bean>();

	/**
	 * Raw city list as parsed from the server, kept so filterData can rebuild SourceDateList.
	 */
	private List<Location_Bean> getList = new ArrayList<Location_Bean>();
	private LinearLayout mLoadingLayout;
	private PinyinComparator pinyinComparator;
	private String CityName, CityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_listview);
		// Shown in the header as the current location, with a fallback text when nothing is
		// stored.
		CityName = PreferenceUtils.getPrefString(Location_ListViewActivity.this, "location_CityName", "暂无定位");
		/**
		 * 初始化View
		 */
		init();
	}

	@Override
	protected void initView() {
		// Inflated without a parent; it becomes the ListView header only after the city list
		// loads.
		mLoadingLayout = (LinearLayout) View.inflate(Location_ListViewActivity.this, R.layout.location_head_item, null);
		mIv_Loca_Back = (ImageView) findViewById(R.id.iv_loca_back);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		mNow_Location_City = (TextView) mLoadingLayout.findViewById(R.id.now_location_city);
		mTv_BJ = (TextView) mLoadingLayout.findViewById(R.id.tv_beijin);
		mTv_SH = (TextView) mLoadingLayout.findViewById(R.id.tv_shanghai);
		mTv_GZ = (TextView) mLoadingLayout.findViewById(R.id.tv_guangzo);
		mTv_CD = (TextView) mLoadingLayout.findViewById(R.id.tv_chengdu);
		mTv_NJ = (TextView) mLoadingLayout.findViewById(R.id.tv_nanjing);
		mTv_TJ = (TextView) mLoadingLayout.findViewById(R.id.tv_tianjin);
		mAll_City = (TextView) mLoadingLayout.findViewById(R.id.all_city);
	}

	@Override
	protected void initValue() {
		
		/**
		 * 获取所有的城市列表
		 */
		getCityList();
		// Appending "" turns a null CityName into the text "null" instead of passing null to
		// setText.
		mNow_Location_City.setText(CityName+"");
		
		// Assigned after the request is sent; filledData and the sort in the asynchronous callback
		// use these two objects.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);
		
		
	}

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each shortcut stores a fixed name, code and coordinate pair, then finishes; this case
		// stores the same coordinates as tv_beijin.
		case R.id.all_city:
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityName", "全国");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityCode", "0");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLong", "116.4039612");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLat", "39.9151115");
			finish();
			break;
		case R.id.tv_beijin:
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityName", "北京");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityCode", "1");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLong", "116.4039612");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLat", "39.9151115");
			finish();
			break;
		case R.id.tv_shanghai:
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityName", "上海");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityCode", "2");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLong", "121.4792938");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLat", "31.2387905");
			finish();
			break;
		case R.id.tv_guangzo:
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityName", "广州");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityCode", "171");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLong", "113.2707901");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLat", "23.1353035");
			finish();
			break;
		case R.id.tv_chengdu:
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityName", "成都");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityCode", "485");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLong", "104.0721436");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLat", "30.5788326");
			finish();
			break;
		case R.id.tv_nanjing:
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityName", "南京");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityCode", "343");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLong", "118.8029633");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLat", "32.0647926");
			finish();
			break;
		case R.id.tv_tianjin:
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityName", "天津");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityCode", "3");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLong", "117.2174835");
			PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLat", "39.1450996");
			finish();
			break;

		case R.id.iv_loca_back:
			finish();
			break;
		}

	}

	@Override
	protected void initListener() {
		
		mIv_Loca_Back.setOnClickListener(this);
		mTv_BJ.setOnClickListener(this);
		mTv_SH.setOnClickListener(this);
		mTv_GZ.setOnClickListener(this);
		mTv_CD.setOnClickListener(this);
		mTv_NJ.setOnClickListener(this);
		mTv_TJ.setOnClickListener(this);
		mAll_City.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onTouchingLetterChanged(String s) {
				// 城市列表还没取到
				if (adapter == null)
					return;
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no city starts with the touched letter, so the list stays where it is.
				if (position != -1) {
					// Adapter positions exclude the header, so one header row shifts the target;
					// e.g. the first "B" city at adapter index 3 is list position 4.
					position += sortListView.getHeaderViewsCount(); // 列表上面有头部一行
					sortListView.setSelection(position);
				}
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("InlinedApi")
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				
				// Position 0 is the header view, which holds the shortcut buttons and handles its
				// own clicks.
				if (position == 0 || position < 0) {
					// 当前定位城市 点击此item的话
				}else {
					// Subtracting one skips the header; this handler is only in effect until
					// filterData replaces it.
					String CityName = SourceDateList.get(position - 1).getName();
					String CityId = SourceDateList.get(position - 1).getId();
					
					String AreaLong = SourceDateList.get(position - 1).getArea_long();
					String AreaLat = SourceDateList.get(position - 1).getArea_lat();
					// A city with an empty name or id is rejected with a toast and nothing is
					// saved.
					if (!CityName.equals("") && !CityId.equals("")) {
						Log.e("dx", "精度---->"+SourceDateList.get(position - 1).getArea_long()+"    纬度---"+SourceDateList.get(position - 1).getArea_lat());
						PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityName", CityName);
						PreferenceUtils.setPrefString(Location_ListViewActivity.this, "cityCode", CityId);
												
						PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLong",AreaLong);
						PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLat", AreaLat);
						finish();
					} 
					else {
						showToast("请选择城市");
					}
				}
			}
		});

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/*
	 * 复制城市数据并填充拼音首字母
	 */
	private List<Location_Bean> filledData(List<Location_Bean> date) {
		List<Location_Bean> mSortList = new ArrayList<Location_Bean>();
		for (int i = 0; i < date.size(); i++) {
			Location_Bean sortModel = new Location_Bean();
			sortModel.setName(date.get(i).getName());
			sortModel.setId(date.get(i).getId());
			sortModel.setArea_long(date.get(i).getArea_long());
			sortModel.setArea_lat(date.get(i).getArea_lat());
			// 汉字转换为拼音
			String pinyin = characterParser.getSelling(date.get(i).getName());
			// Takes the first letter of the full pinyin spelling in upper case, e.g. a name
			// spelled "beijing" gives "B".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				// Names whose first character is not A–Z are grouped under "#".
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "InlinedApi", "DefaultLocale" })
	private void filterData(String filterStr) {
		Log.e("dx", filterStr);
		// 城市列表还没取到，没有可筛的
		if (adapter == null)
			return;
		if (TextUtils.isEmpty(filterStr)) {
			// Makes filterDateList the same object as SourceDateList, so a later clear() on it
			// empties SourceDateList too.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			// Rebuilds SourceDateList from getList after the clear above, so the loop has a full
			// list even after the aliasing.
			SourceDateList = filledData(getList);
			for (Location_Bean sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A city matches if its name contains the text anywhere or its pinyin starts with
				// it.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// Sorted again because the rebuilt SourceDateList is in server order, not letter order.
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
		// Replaced on every change of the text, so after the first search clicks always index
		// filterDateList, even when it equals the full list.
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 点击的是头部
				if (position <= 0) {
					return;
				}
				String SearchName = filterDateList.get(position - 1).getName();
				String SearchCode = filterDateList.get(position - 1).getId();
				
				if (!SearchName.equals("") && !SearchCode.equals("")) {
					PreferenceUtils.setPrefString(Location_ListViewActivity.this,"cityName", SearchName);
					PreferenceUtils.setPrefString(Location_ListViewActivity.this,"cityCode", SearchCode);
					PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLong", filterDateList.get(position - 1).getArea_long());
					PreferenceUtils.setPrefString(Location_ListViewActivity.this, "AreaLat", filterDateList.get(position - 1).getArea_lat());
					finish();
				} else {
					showToast("请选择城市");
				}
			}
		});
	}

	/**
	 * 获取所有的城市列表
	 */
	private void getCityList() {
		ShowUtils.startProgressDialog(Location_ListViewActivity.this,"正在获取城市列表...");
		HttpUtils httpUtils = new HttpUtils();
		// Sent with no request parameters; the result is handled only in the callbacks below.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.school-app.example/School/GetAllRegion",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String HintmMsg) {
						// On failure no adapter is created, so the letter bar and the search box
						// keep returning early.
						Log.e("dx", "获取城市列失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							// 解析城市列表
							getList = JsonUtils.getCityList(responseInfo.result.toString());
							SourceDateList = filledData(getList);

							// 根据a-z进行排序源数据
							Collections.sort(SourceDateList, pinyinComparator);
							adapter = new Location_Adapter(Location_ListViewActivity.this, SourceDateList);
							// Added before setAdapter because older ListView versions reject
							// headers added afterwards; it shifts all click positions by one.
							sortListView.addHeaderView(mLoadingLayout, null, true);
							sortListView.setAdapter(adapter);

						} else {
							// Also reached when the body is not valid JSON, since code then stays
							// "" and msg is "".
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

}
