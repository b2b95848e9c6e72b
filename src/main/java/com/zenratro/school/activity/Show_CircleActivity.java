/*
 * Shows the detail screen for one circle. It reads the circle id, title and introduction from the
 * launching intent, creates three post-list fragments for the pager, and fills the header from a
 * POST to the article endpoint. loadCircleData runs from initValue, from every onResume, and after
 * each successful follow or unfollow. Its success callback stores the follow flag, owner flag and
 * circle fields that the click handlers later read. Tab clicks only move the pager, and
 * onPageSelected then slides the underline and recolours the tab labels, so swipes and clicks end
 * up in the same state.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.bean.Circle_Details_Bean;
import com.zenratro.school.fragment.Circle_All_CardFragment;
import com.zenratro.school.fragment.Circle_Essence_CardFragment;
import com.zenratro.school.fragment.Circle_Hot_CardFragment;
import com.zenratro.school.http.NetUtils;
import com.zenratro.school.utils.EmbellishDialog;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.Mobile;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.zenratro.school.utils.UmengShare_utils;
import com.zenratro.school.view.NoCacheViewPager;
import com.zenratro.school.widget.CircleAvatarImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子详情
 */
public class Show_CircleActivity extends BaseActivity implements View.OnClickListener,
		NoCacheViewPager.OnPageChangeListener {

	/**
	 * Holds the all, hot and essence fragments in that order. The adapter indexes into it, so
	 * positions 0 to 2 must match the tab click cases and changeTabTextColor.
	 */
	private List<Fragment> mCardFragmentList = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	private NoCacheViewPager mShow_Card_ViewPager;

	private ImageView mCircle_Back, mCircle_Search, mCircle_Share, mCircle_Set, mShow_Create_Card, mDetails_Is_Authentication;
	private CircleAvatarImageView mShow_Circle_Img;
	private TextView mShow_Cirle_Name, mShow_Circle_Master, mShow_Followr, mShow_CardNum, mShow_Circle_Introduce, mTv_All_Card, mTv_Hot_Card,
			mTv_Essence_Card, mSub_Line;
	private LinearLayout mCircle_Head_Bg;
	private List<Circle_Details_Bean> mDetailsMsg;

	/**
	 * Index of the selected tab, starting at 0. onPageSelected uses it as the start point of the
	 * underline animation before overwriting it.
	 */
	private int currentIndex = 0;
	/**
	 * Underline width in pixels. It is read on the first page change because a view reports width
	 * 0 until it has been laid out.
	 */
	private int lineW;

	/**
	 * UserId "0" means not logged in. isFollow and isOwner hold "1" or "0" strings from the last
	 * successful details response, and both stay null until one arrives.
	 */
	private String UserId, isFollow, isOwner;

	private int requestCode;
	// 圈子详情数据
	private String circleId = "", circleTitle = "", circleIntroduce = "";
	Bundle bundle;

	private EmbellishDialog dialog;

	private UmengShare_utils umengShareUtils;

	/**
	 * Social service whose config supplies the SSO handler that onActivityResult forwards results
	 * to.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Name, introduction, icon URL and follower count from the last successful load, handed to the
	 * settings and post-creation screens. All four are null before that load.
	 */
	private String Cirle_Name, Cirle_Introduce, CircleImg, CircleFollowNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_circle_layout);

		// Falls back to "0" when no user id is stored, and every login check compares against that
		// value.
		UserId = PreferenceUtils.getPrefString(this, "userId", "0");
		bundle = getIntent().getExtras();
		// Without extras, circleId, circleTitle and circleIntroduce keep their empty-string
		// defaults.
		if (bundle != null) {
			circleId = bundle.getString("circleId");
			circleTitle = bundle.getString("circletitle");
			circleIntroduce = bundle.getString("circleIntroduce");
		}

		init();
	}

	@Override
	protected void initView() {
		mCircle_Back = (ImageView) findViewById(R.id.show_circle_back);
		mCircle_Search = (ImageView) findViewById(R.id.circle_search);
		mCircle_Share = (ImageView) findViewById(R.id.circle_share);
		mCircle_Set = (ImageView) findViewById(R.id.circle_set);
		mShow_Circle_Img = (CircleAvatarImageView) findViewById(R.id.show_circle_img);
		mShow_Cirle_Name = (TextView) findViewById(R.id.show_cirle_name);
		mShow_Circle_Master = (TextView) findViewById(R.id.show_circle_master);
		mShow_Followr = (TextView) findViewById(R.id.show_follow);
		mShow_CardNum = (TextView) findViewById(R.id.show_cardNum);
		mShow_Circle_Introduce = (TextView) findViewById(R.id.show_circle_introduce);
		mShow_Create_Card = (ImageView) findViewById(R.id.show_create_card);
		mDetails_Is_Authentication = (ImageView) findViewById(R.id.details_is_Authentication);
		mCircle_Head_Bg = (LinearLayout) findViewById(R.id.circle_head_bg);

		mTv_All_Card = (TextView) findViewById(R.id.tv_all_card);
		mTv_Hot_Card = (TextView) findViewById(R.id.tv_hot_card);
		mTv_Essence_Card = (TextView) findViewById(R.id.tv_add_card);

		mShow_Card_ViewPager = (NoCacheViewPager) findViewById(R.id.show_card_viewPager);
		mSub_Line = (TextView) findViewById(R.id.tv_sub_line);

		// Highlights tab 0 before any page change has happened.
		changeTabTextColor(currentIndex);

	}

	@Override
	protected void initValue() {
		LinearLayout.LayoutParams lpnew = (LinearLayout.LayoutParams) mCircle_Head_Bg.getLayoutParams();
		int width_px = Mobile.dip2px(this, 25.0f);
		lpnew.width = Mobile.SCREEN_WIDTH;
		// The header spans the full screen width and is half that width minus 25dp tall. For
		// example, a 1080px screen where 25dp converts to 75px gives 540 - 75 = 465px.
		lpnew.height = Mobile.SCREEN_WIDTH / 2 - width_px;
		mCircle_Head_Bg.setLayoutParams(lpnew);

		// The first share uses the intent's title and introduction. A successful load replaces it
		// with the fetched name and introduction.
		String shareUrl = NetUtils.SharCircle + "?" + "circle_id=" + circleId;
		umengShareUtils = new UmengShare_utils(Show_CircleActivity.this, circleIntroduce, shareUrl, circleTitle);

		// All three fragments share this one Bundle under the key "CircleId", with a capital C,
		// unlike the "circleId" key used when launching other screens.
		mBundle = new Bundle();
		mBundle.putString("CircleId", circleId);
		Circle_All_CardFragment mCircle_All_CardFragment = new Circle_All_CardFragment();
		mCircle_All_CardFragment.setArguments(mBundle);
		Circle_Hot_CardFragment mCircle_Hot_CardFragment = new Circle_Hot_CardFragment();
		mCircle_Hot_CardFragment.setArguments(mBundle);
		Circle_Essence_CardFragment mCircle_Essence_CardFragment = new Circle_Essence_CardFragment();
		mCircle_Essence_CardFragment.setArguments(mBundle);
		mCardFragmentList.add(mCircle_All_CardFragment);
		mCardFragmentList.add(mCircle_Hot_CardFragment);
		mCardFragmentList.add(mCircle_Essence_CardFragment);

		fragmentManager = getSupportFragmentManager();
		mShow_Card_ViewPager.setOffscreenPageLimit(0);
		mShow_Card_ViewPager.setAdapter(new FragmentAdapter(fragmentManager));

		// Empty until a load succeeds. The follow callbacks read item 0 of the list it is replaced
		// with.
		mDetailsMsg = new ArrayList<Circle_Details_Bean>();
		// The progress dialog opened here is closed by loadCircleData's callbacks on both success
		// and network failure.
		ShowUtils.startProgressDialog(Show_CircleActivity.this, "正在加载...");
		loadCircleData(circleId, UserId, "1");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the user id so a login finished in LoginActivity (reached through showDialog)
		// counts on return. The reload then fetches follow and owner state for that user. Since
		// onResume also runs right after creation, the first display sends this request as well as
		// the one in initValue.
		UserId = PreferenceUtils.getPrefString(this, "userId", "0");
		loadCircleData(circleId, UserId, "1");
	}

	@Override
	protected void initListener() {
		mCircle_Back.setOnClickListener(this);
		mCircle_Search.setOnClickListener(this);
		mCircle_Share.setOnClickListener(this);
		mCircle_Set.setOnClickListener(this);
		mTv_All_Card.setOnClickListener(this);
		mShow_Create_Card.setOnClickListener(this);
		mShow_Followr.setOnClickListener(this);
		mTv_Hot_Card.setOnClickListener(this);
		mTv_Essence_Card.setOnClickListener(this);
		mCircle_Back.setOnClickListener(this);
		mShow_Card_ViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.show_circle_back:
				finish();
				break;
			case R.id.circle_search:
				Bundle bundle = new Bundle();
				bundle.putString("circleId", circleId);
				launchActivity(Card_SearchActivity.class, bundle);
				break;
			case R.id.circle_share:
				umengShareUtils.share();
				break;
			case R.id.circle_set:
				// The receiving screen must read these exact key spellings ("CirleId",
				// "CirleName", "Cirle_Introduce").
				Bundle mBundel = new Bundle();
				mBundel.putString("CirleId", circleId);
				mBundel.putString("CirleName", Cirle_Name);
				mBundel.putString("Cirle_Introduce", Cirle_Introduce);
				mBundel.putString("CircleImg", CircleImg);
				mBundel.putString("CircleFollowNum", CircleFollowNum);
				launchActivity(Circle_UpdateActivity.class, mBundel);
				break;
			case R.id.show_follow:
				// Not logged in opens the login prompt. The owner cannot follow or unfollow their
				// own circle, so the button is disabled for them.
				// Before the details have loaded, a tap sends nothing.
				if (!UserId.equals("0")) {
					if ("1".equals(isOwner)) {
						mShow_Followr.setClickable(false);
					} else if (isFollow != null) {
						mShow_Followr.setClickable(true);

						if (isFollow.equals("1")) {
							cancelCircleFollow(UserId, circleId);
						} else {
							addCircleFollow(UserId, circleId);
						}
					}
				} else {
					showDialog();
				}
				break;
			// These cases only change the page. Colours and underline are updated in
			// onPageSelected.
			case R.id.tv_all_card:
				mShow_Card_ViewPager.setCurrentItem(0, true);
				break;
			case R.id.tv_hot_card:
				mShow_Card_ViewPager.setCurrentItem(1, true);
				break;
			case R.id.tv_add_card:
				mShow_Card_ViewPager.setCurrentItem(2, true);
				break;
			case R.id.show_create_card:
				// Posting needs a login and isFollow "1". Before the first load isFollow is null,
				// so the not-followed toast shows.
				if (!UserId.equals("0")) {
					if ("1".equals(isFollow)) {
						Bundle Cbundle = new Bundle();
						Cbundle.putString("circleId", circleId);
						Cbundle.putString("circleName", Cirle_Name);
						launchActivity(SendCardActivity.class, Cbundle);
					} else {
						showToast("您还未关注该圈子");
					}

				} else {
					showDialog();
				}

				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Request code 0 expects an "ImgUrl" extra holding a file path. The file is decoded
			// into the avatar at once, then the details are reloaded from the server.
			case 0:
				String ImgUrl = data.getStringExtra("ImgUrl");
				Bitmap bmp = BitmapFactory.decodeFile(ImgUrl);
				mShow_Circle_Img.setImageBitmap(bmp);
				ShowUtils.startProgressDialog(Show_CircleActivity.this, "正在加载...");
				loadCircleData(circleId, UserId, "1");
				break;
		}

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// A result is forwarded only when the share config holds a handler for this request code.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Serves fragments straight from mCardFragmentList, so each tab keeps the instance built in
	 * initValue instead of getting a new one from getItem.
	 */
	class FragmentAdapter extends FragmentPagerAdapter {
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// 顶部菜单
			return mCardFragmentList.get(position);

		}

		@Override
		public int getCount() {
			return mCardFragmentList.size();
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (lineW == 0)
			lineW = mSub_Line.getWidth();

		TranslateAnimation animation;
		// Moves the underline from the old tab's slot to the new one. For example, with lineW 120,
		// going from tab 0 to tab 2 animates x from 0 to 240. When the position is unchanged, it
		// animates from 0 to that tab's slot.
		if (position == currentIndex) {
			animation = new TranslateAnimation(0, lineW * currentIndex, 0, 0);
		} else {
			animation = new TranslateAnimation(currentIndex * lineW, lineW * position, 0, 0);
		}

		currentIndex = position;
		// The view's layout position never moves, so without fill-after the underline would snap
		// back to tab 0 when the animation ends.
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(100);
		mSub_Line.startAnimation(animation);
		changeTabTextColor(position);

	}

	/**
	 * An index outside 0 to 2 leaves all colours unchanged.
	 */
	private void changeTabTextColor(int index) {
		switch (index) {
			case 0:
				changeTabTextColor(getResources().getColor(R.color.main_bg), Color.BLACK, Color.BLACK);
				break;
			case 1:
				changeTabTextColor(Color.BLACK, getResources().getColor(R.color.main_bg), Color.BLACK);
				break;
			case 2:
				changeTabTextColor(Color.BLACK, Color.BLACK, getResources().getColor(R.color.main_bg));
				break;
		}
	}

	private void changeTabTextColor(int textColor1, int textColor2, int textColor3) {
		mTv_All_Card.setTextColor(textColor1);
		mTv_Hot_Card.setTextColor(textColor2);
		mTv_Essence_Card.setTextColor(textColor3);
	}

	/**
	 * Every caller passes page "1", and the order is fixed at "1". Only the header fields are
	 * taken from the response.
	 */
	private void loadCircleData(String CircleId, String UserId, String page) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("circle_id", CircleId);
		params.addBodyParameter("order", "1");
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		http.send(HttpRequest.HttpMethod.POST, "http://api.circle-service.example/Article.html",
				params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast("网络请求失败,请检查网络");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				String code = "";
				String msg = "";

				JSONObject jsonObject2;
				// If the body is not JSON, code stays "", so the else branch shows a toast with
				// empty text.
				try {
					jsonObject2 = new JSONObject(arg0.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A code of "0" means success. Only the first parsed bean is used.
				if (code.equals("0")) {

					mDetailsMsg = JsonUtils.getCircleMsg(result);
					// An empty icon keeps whatever image is already shown.
					if (!mDetailsMsg.get(0).getIcon().equals("")) {
						String img_Url = mDetailsMsg.get(0).getIcon();
						ImageLoader.getInstance().displayImage(img_Url, mShow_Circle_Img,
								DSApplication.getInst().getDefaultDisplayImageOptions());
					}

					isFollow = mDetailsMsg.get(0).getIsfollow();
					// The button text joins state and count. For example, isFollow "1" with follow
					// "12" gives "已关注12".
					if (isFollow.equals("1")) {
						mShow_Followr.setText("已关注" + mDetailsMsg.get(0).getFollow());
					} else {
						mShow_Followr.setText("+关注" + mDetailsMsg.get(0).getFollow());
					}

					// Values other than "0" or "1" leave the settings icon's visibility as it was.
					if (mDetailsMsg.get(0).getIsOwner().equals("0")) {
						mCircle_Set.setVisibility(View.GONE);
					} else if (mDetailsMsg.get(0).getIsOwner().equals("1")) {
						mCircle_Set.setVisibility(View.VISIBLE);
					}

					Cirle_Name = mDetailsMsg.get(0).getCircleName();
					Cirle_Introduce = mDetailsMsg.get(0).getIntroduce();
					CircleImg = mDetailsMsg.get(0).getIcon();
					CircleFollowNum = mDetailsMsg.get(0).getFollow();
					// 从帖子进来时只带了圈子 id：分享用取到的圈子名称和简介
					umengShareUtils = new UmengShare_utils(Show_CircleActivity.this, Cirle_Introduce, NetUtils.SharCircle + "?" + "circle_id=" + circleId, Cirle_Name);

					mShow_Cirle_Name.setText(mDetailsMsg.get(0).getCircleName());
					mShow_Circle_Master.setText("圈主:" + mDetailsMsg.get(0).getOwnerName());
					mShow_CardNum.setText("帖子" + mDetailsMsg.get(0).getArticleNum());
					mShow_Circle_Introduce.setText("" + mDetailsMsg.get(0).getIntroduce());

					// For example, an article count of 35 gives "所有帖子(35)".
					mTv_All_Card.setText("所有帖子(" + mDetailsMsg.get(0).getArticleNum() + ")");

					// The verification badge follows the appraise flag. Other values leave it
					// unchanged.
					if (mDetailsMsg.get(0).getAppraise().equals("0")) {
						mDetails_Is_Authentication.setVisibility(View.GONE);
					} else if (mDetailsMsg.get(0).getAppraise().equals("1")) {
						mDetails_Is_Authentication.setVisibility(View.VISIBLE);
					}

					// The follow button's click handler reads this to refuse owners.
					isOwner = mDetailsMsg.get(0).getIsOwner();

				} else {
					showToast(msg + "");
				}
				// Reached on both branches, so the dialog also closes when the server reports an
				// error code.
				ShowUtils.stopProgressDialog();

			}
		});
	}

	/**
	 * 加入圈子
	 * 
	 * @param UserId
	 * @param CircleId
	 */
	private void addCircleFollow(String UserId, String CircleId) {

		// Sends a follow request. Failure only shows a toast and leaves isFollow alone, so the
		// next tap tries again.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("circle_id", CircleId);

		http.send(HttpRequest.HttpMethod.POST,
				"http://api.circle-service.example/Circle/FollowCircle", params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast("圈子关注失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				String code = "";
				String msg = "";

				JSONObject jsonObject2;
				try {
					jsonObject2 = new JSONObject(arg0.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A non-"0" code does nothing, with no toast and no state change.
				if (code.equals("0")) {
					// Shows an optimistic count from the last loaded value, for example "12"
					// becomes "已关注13". The reload that follows then replaces it with the server's
					// count.
					int followNum = Integer.parseInt(mDetailsMsg.get(0).getFollow());
					int Num = followNum + 1;
					mShow_Followr.setText("已关注" + Num);
					isFollow = "1";
					showToast("圈子关注成功");
					// 再取一次圈子信息，关注数以后端为准
					loadCircleData(circleId, UserId, "1");
				}

			}
		});
	}

	private void cancelCircleFollow(String UserId, String CircleId) {
		// Mirrors addCircleFollow with the delete endpoint. A failure toasts and leaves isFollow
		// as it was.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("circle_id", CircleId);

		http.send(HttpRequest.HttpMethod.POST, "http://api.circle-service.example/Circle/FollowCircleDelect", params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast("取消圈子关注失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				String code = "";
				String msg = "";

				JSONObject jsonObject2;
				try {
					jsonObject2 = new JSONObject(arg0.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code.equals("0")) {
					// Shows the count from the last load without subtracting one. The follow-up
					// reload supplies the updated number.
					mShow_Followr.setText("+关注" + mDetailsMsg.get(0).getFollow());
					isFollow = "0";
					showToast("已取消圈子关注");
					// 再取一次圈子信息，关注数以后端为准
					loadCircleData(circleId, UserId, "1");
				}
			}
		});
	}

	private void showDialog() {
		// Builds a login prompt. Cancel does nothing, and confirm opens LoginActivity with flag
		// "3".
		dialog = new EmbellishDialog(Show_CircleActivity.this, 3,
				new EmbellishDialog.CancelButtonOnClickListener() {

					@Override
					public void cancelButtonOnClick() {

					}
				}, new EmbellishDialog.ConfirmButtonOnClickListener() {

					@Override
					public void confirmButtonOnClick() {

						Intent it = new Intent(Show_CircleActivity.this, LoginActivity.class);
						it.putExtra("flag", "3");
						startActivity(it);
					}
				});
		// Touches outside the dialog do not dismiss it, so the user must pick a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("请登录");
		dialog.setContent("确定要跳转登录？");
		dialog.show();
	}

	/**
	 * Assigned in initValue. The same instance is set as arguments on all three fragments.
	 */
	private Bundle mBundle;

}
