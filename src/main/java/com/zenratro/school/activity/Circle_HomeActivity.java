/*
 * Builds the circle home screen from one POST to CircleList with the stored user id. The screen
 * holds a two-level ExpandableListView of circle groups, a list of newly created circles and a
 * list of officially certified circles, each with its own total. loadListData runs from initValue
 * and again in onResume, and each reply rebuilds all three adapters from fresh lists. Tapping a
 * circle opens Show_CircleActivity with its id, name and introduction. Tapping a group header or a
 * "more" link opens More_Circle_ListActivity, told apart by a type string. The my-circle button
 * opens MyCircleActivity only when a user id other than "0" is stored; otherwise it offers a login
 * prompt.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Circle_Home_Adapter;
import com.zenratro.school.adapter.Circle_Home_All_Adapter;
import com.zenratro.school.bean.Circle_HomeBean;
import com.zenratro.school.bean.Circle_Home_ListBean;
import com.zenratro.school.bean.Circle_Home_NewListBean;
import com.zenratro.school.utils.EmbellishDialog;
import com.zenratro.school.utils.JsonUtils;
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

/***
 * 描述：圈子首页Activity
 **/
public class Circle_HomeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mCircle_Back;// 返回按键
	private ImageView mTv_MyCircle;// 我的圈子按键
	private ListView mNew_CircleListView;// 新建圈子ListView
	private TextView mNew_Circle_More;// 更多新建圈子
	private TextView mNew_Circle_Persion_Num;// 新建圈子总数
	private ListView mOfficial_Circle;// 官方认证圈子ListView
	private TextView mOfficial_Circle_More;// 查看更多官方认证圈子
	private TextView mOfficial_circle_persion_Num;// 官方认证圈子总数
	/**
	 * The item click listeners index this list by position, so it must stay the same object passed
	 * to mNew_Adapter; mOfficial_List pairs with mOfficial_Adapter in the same way.
	 */
	private List<Circle_HomeBean> mNew_List;// 新建圈子集合
	private List<Circle_HomeBean> mOfficial_List;// 官方认证圈子集合
	private Circle_Home_Adapter mNew_Adapter;// 新建圈子适配器
	private Circle_Home_Adapter mOfficial_Adapter;// 官方认证圈子适配器
	private List<Circle_Home_NewListBean> mJsonNewList;// json新建圈子集合
	private List<Circle_Home_NewListBean> mJsonOffList;// json官方认证集合
	private ExpandableListView mExpandlistView;// 二级联动ListView
	private List<Circle_Home_ListBean> mAllList;// 二级联动所有集合
	private Circle_Home_All_Adapter adapter;// 二级联动适配器

	/**
	 * Holds "0" when no user is stored, and onClick treats that value as logged out.
	 */
	private String UserId;
	private EmbellishDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_home_layout);
		UserId = PreferenceUtils.getPrefString(Circle_HomeActivity.this, "userId", "0");
		init();
	}

	@Override
	protected void initView() {
		mCircle_Back = (ImageView) findViewById(R.id.circle_back);
		mTv_MyCircle = (ImageView) findViewById(R.id.tv_myCircle);
		mNew_CircleListView = (ListView) findViewById(R.id.new_circle);
		mNew_Circle_More = (TextView) findViewById(R.id.new_circle_more);
		mNew_Circle_Persion_Num = (TextView) findViewById(R.id.new_circle_persion_Num);
		mOfficial_Circle = (ListView) findViewById(R.id.official_circle);
		mOfficial_Circle_More = (TextView) findViewById(R.id.official_circle_more);
		mOfficial_circle_persion_Num = (TextView) findViewById(R.id.official_circle_persion_Num);
		mExpandlistView = (ExpandableListView) findViewById(R.id.expandableListView);
	}

	@Override
	protected void initValue() {
		loadListData(UserId);
	}

	@Override
	protected void initListener() {
		mCircle_Back.setOnClickListener(this);
		mTv_MyCircle.setOnClickListener(this);
		mNew_Circle_More.setOnClickListener(this);
		mOfficial_Circle_More.setOnClickListener(this);
		// 新建最新圈子ListView条目监听
		mNew_CircleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String circleId = mNew_List.get(position).getId();
				String circleTitle = mNew_List.get(position).getName();
				String circleIntrodece = mNew_List.get(position).getIntroduce();
				Bundle mBundle = new Bundle();
				mBundle.putString("circleId", circleId);
				mBundle.putString("circletitle", circleTitle);
				mBundle.putString("circleIntroduce", circleIntrodece);
				launchActivity(Show_CircleActivity.class, mBundle);
			}
		});
		// 官方圈子ListView条目监听
		mOfficial_Circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String circleId = mOfficial_List.get(position).getId();
				String circleTitle = mOfficial_List.get(position).getName();
				String circleIntrodece = mOfficial_List.get(position).getIntroduce();
				Bundle mBundle = new Bundle();
				mBundle.putString("circleId", circleId);
				mBundle.putString("circletitle", circleTitle);
				mBundle.putString("circleIntroduce", circleIntrodece);
				launchActivity(Show_CircleActivity.class, mBundle);
			}
		});

		// 二级联动ListView父条目监听
		mExpandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Group header taps open the full list for that group with type "1" and the
				// group's own id. The more links in onClick use type "2" and "3" with groupId "0".
				String titleName = mAllList.get(groupPosition).getName();
				String type = "1";
				String groupId = mAllList.get(groupPosition).getId();
				Bundle mbundle = new Bundle();
				mbundle.putString("titleName", titleName);
				mbundle.putString("groupId", groupId);
				mbundle.putString("type", type);
				launchActivity(More_Circle_ListActivity.class, mbundle);
				// Returning true marks the tap as handled, so ExpandableListView does not collapse
				// or expand the group; groups stay open as expanded in onSuccess.
				return true;
			}
		});

		// 二级联动ListView子条目监听
		mExpandlistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Children are read from the nested getChaoterList of the same mAllList passed to
				// the all adapter, so groupPosition and childPosition index the rows built from
				// it.
				Circle_HomeBean bean = mAllList.get(groupPosition).getChaoterList().get(childPosition);
				String circleId = bean.getId();
				String circleTitle = bean.getName();
				String circleIntrodece = bean.getIntroduce();
				Bundle mBundle = new Bundle();
				mBundle.putString("circleId", circleId);
				mBundle.putString("circletitle", circleTitle);
				mBundle.putString("circleIntroduce", circleIntrodece);
				launchActivity(Show_CircleActivity.class, mBundle);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A bundle is created on every click, but only the two more links fill it.
		Bundle mbundle = new Bundle();
		switch (v.getId()) {
		case R.id.circle_back:
			finish();
			break;
		// 点击更多新建圈子
		case R.id.new_circle_more:
			mbundle.putString("titleName", "更多新建圈子");
			mbundle.putString("groupId", "0");
			mbundle.putString("type", "2");
			launchActivity(More_Circle_ListActivity.class, mbundle);
			break;
		// 点击更多官方认证圈子
		case R.id.official_circle_more:
			mbundle.putString("titleName", "更多官方认证圈子");
			mbundle.putString("groupId", "0");
			mbundle.putString("type", "3");
			launchActivity(More_Circle_ListActivity.class, mbundle);
			break;
		// 点击我的圈子判断是否已经登录
		case R.id.tv_myCircle:
			if (UserId.equals("0")) {
				// Reached only when userId is "0". Confirm opens LoginActivity with flag "2",
				// while the cancel callback does nothing. Outside taps cannot close the dialog
				// because of setCanceledOnTouchOutside(false).
				dialog = new EmbellishDialog(Circle_HomeActivity.this, 3, new EmbellishDialog.CancelButtonOnClickListener() {
					@Override
					public void cancelButtonOnClick() {
					}
				}, new EmbellishDialog.ConfirmButtonOnClickListener() {
					@Override
					public void confirmButtonOnClick() {
						Intent it = new Intent(Circle_HomeActivity.this, LoginActivity.class);
						it.putExtra("flag", "2");
						startActivity(it);
					}
				});
				dialog.setCanceledOnTouchOutside(false);
				dialog.setTitle("请登录");
				dialog.setContent("确定要跳转登录？");
				dialog.show();
			} else {
				launchActivity(MyCircleActivity.class, null);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume, so the login check and the posted user_id follow whatever is
		// stored now, not only the value read in onCreate.
		UserId = PreferenceUtils.getPrefString(Circle_HomeActivity.this, "userId", "0");
		loadListData(UserId);
	}

	// 数据加载
	private void loadListData(String userid) {
		// The progress dialog is closed in onFailure and as the last step of onSuccess.
		ShowUtils.startProgressDialog(this, "正在加载数据");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userid);
		http.send(HttpRequest.HttpMethod.POST, "http://quan.api.campus.example/Circle/CircleList", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("网络请求失败,请检查网络");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> reponseInfo) {
				String result = reponseInfo.result;
				// Fresh lists are made on every reply so a refetch never mixes in old rows. The
				// JsonUtils results then replace them, all three parsed from the same body.
				mAllList = new ArrayList<Circle_Home_ListBean>();
				mNew_List = new ArrayList<Circle_HomeBean>();
				mJsonNewList = new ArrayList<Circle_Home_NewListBean>();
				mOfficial_List = new ArrayList<Circle_HomeBean>();
				mJsonOffList = new ArrayList<Circle_Home_NewListBean>();
				mAllList = JsonUtils.getCircleHomeData(result);
				mJsonNewList = JsonUtils.getCircleNewData(result);
				mJsonOffList = JsonUtils.getCircleOfficialData(result);
				adapter = new Circle_Home_All_Adapter(Circle_HomeActivity.this, mAllList);
				mExpandlistView.setAdapter(adapter);
				// 设置可点击
				mExpandlistView.setClickable(true);
				// 去掉自带的分组图标
				mExpandlistView.setGroupIndicator(null);
				// Every group is expanded once the adapter is set, so the child circles show
				// without a tap.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					mExpandlistView.expandGroup(i);
				}
				// Each pass overwrites mNew_List and the count text, so only the last entry's list
				// and total are shown. With two entries the second one wins; with none, mNew_List
				// keeps the empty list created above and the count text is left as it was.
				for (int j = 0; j < mJsonNewList.size(); j++) {
					String NewCircleNum = mJsonNewList.get(j).getCircleNum();
					mNew_List = mJsonNewList.get(j).getCircleList();
					mNew_Circle_Persion_Num.setText("(共" + NewCircleNum + "个)");
				}
				mNew_Adapter = new Circle_Home_Adapter(mNew_List, Circle_HomeActivity.this);
				mNew_CircleListView.setAdapter(mNew_Adapter);

				for (int j = 0; j < mJsonOffList.size(); j++) {
					mOfficial_List = mJsonOffList.get(j).getCircleList();
					String OffCircleNum = mJsonOffList.get(j).getCircleNum();
					String OffNum = OffCircleNum;
					// An empty count in the reply is shown as zero instead of as "(共个)".
					if (!OffNum.equals("")) {
						mOfficial_circle_persion_Num.setText("(共" + OffCircleNum + "个)");
					} else {
						mOfficial_circle_persion_Num.setText("(共0个)");
					}
				}
				mOfficial_Adapter = new Circle_Home_Adapter(mOfficial_List, Circle_HomeActivity.this);
				mOfficial_Circle.setAdapter(mOfficial_Adapter);
				ShowUtils.stopProgressDialog();
			}
		});
	}
}
