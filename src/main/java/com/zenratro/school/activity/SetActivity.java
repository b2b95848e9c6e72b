/*
 * Settings screen for the push switch, the image cache, the update check, sharing and links to
 * other pages. The push switch is stored under MsgSwitch and applied straight to the Umeng
 * PushAgent. The cache size is the total size of ImageLoader's disk-cache files, recomputed after
 * clearing. isNewVision is set once in initValue, by comparing a server version code kept in
 * preferences with the installed versionCode. It decides both the new-version badge and whether a
 * tap on the version row opens a download.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenratro.school.R;
import com.zenratro.school.http.NetUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.UmengShare_utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.io.File;

/**
 * 
 *       个人中心-->设置页面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mSet_Back;//返回
	private LinearLayout mLay_Account_Safe;//账号安全
	private ToggleButton mTog_Btn;//推送开关
	private LinearLayout mLay_Clear_Cache;//清除缓存
	private TextView mCache_Num;//缓存大小
	private LinearLayout mLay_Feedback;//意见反馈
	private LinearLayout mLay_Now_Version;//当前版本
	private ImageView mIv_New_Vison;//新版本标示
	private TextView mVersion_Num;//版本号
	private LinearLayout mLay_Share_Friend;//分享给好友
	private LinearLayout mLay_About_Us;//关于我们

	/**
	 * Stays false when the package lookup or the number parse fails, so a broken stored value
	 * never offers a download.
	 */
	private boolean isNewVision;//是否有新版本

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_layout);
		init();
	}

	@Override
	protected void initView() {
		mSet_Back = (ImageView) findViewById(R.id.set_back);
		mLay_Account_Safe = (LinearLayout) findViewById(R.id.lay_account_safe);
		mTog_Btn = (ToggleButton) findViewById(R.id.Tog_btn);
		mLay_Clear_Cache = (LinearLayout) findViewById(R.id.lay_clear_cache);
		mCache_Num = (TextView) findViewById(R.id.cache_Num);
		mLay_Feedback = (LinearLayout) findViewById(R.id.lay_feedback);
		mLay_Now_Version = (LinearLayout) findViewById(R.id.lay_now_version);
		mIv_New_Vison = (ImageView) findViewById(R.id.iv_new_vison);
		mVersion_Num = (TextView) findViewById(R.id.version_Num);
		mLay_Share_Friend = (LinearLayout) findViewById(R.id.lay_share_friend);
		mLay_About_Us = (LinearLayout) findViewById(R.id.lay_about_us);
	}

	@Override
	protected void initValue() {
		//推送开关
		mTog_Btn.setChecked(PreferenceUtils.getPrefBoolean(this, "MsgSwitch", true));
		//缓存大小
		mCache_Num.setText(getCacheSize());
		//当前版本，与服务器版本号比较
		try {
			// Flag 0 asks only for basic package data. versionName is shown with a V in front, for
			// example "V1.2".
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			mVersion_Num.setText("V" + info.versionName);
			// VisionCode is stored as a string with "0" as the default, so a missing value never
			// counts as newer. For example, a stored "12" against an installed versionCode of 10
			// sets the flag. Text that is not a number is caught below.
			int NetCode = Integer.parseInt(PreferenceUtils.getPrefString(this, "VisionCode", "0"));
			isNewVision = NetCode > info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the badge is set even when an exception was caught.
		mIv_New_Vison.setVisibility(isNewVision ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initListener() {
		mSet_Back.setOnClickListener(this);
		mLay_Account_Safe.setOnClickListener(this);
		mLay_Clear_Cache.setOnClickListener(this);
		mLay_Feedback.setOnClickListener(this);
		mLay_Now_Version.setOnClickListener(this);
		mLay_Share_Friend.setOnClickListener(this);
		mLay_About_Us.setOnClickListener(this);
		mTog_Btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//保存开关，开启或关闭推送
				PreferenceUtils.setPrefBoolean(SetActivity.this, "MsgSwitch", isChecked);
				// Besides saving the flag, each toggle calls enable or disable on the shared push
				// agent right away.
				if (isChecked) {
					PushAgent.getInstance(SetActivity.this).enable();
				} else {
					PushAgent.getInstance(SetActivity.this).disable();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:
			finish();
			break;
		//账号安全
		case R.id.lay_account_safe:
			launchActivity(Number_SafeActivity.class, null);
			break;
		//清除缓存
		case R.id.lay_clear_cache:
			// Clears both the memory and the disk caches, then recomputes the size from the
			// now-empty disk-cache directory.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			mCache_Num.setText(getCacheSize());
			showToast("缓存已清除");
			break;
		//意见反馈
		case R.id.lay_feedback:
			launchActivity(Mine_FeedbackActivity.class, null);
			break;
		//当前版本，有新版本时下载
		case R.id.lay_now_version:
			if (isNewVision) {
				// Prefers the stored downloadUrl. When it is empty, the address is built from
				// APP_DOWNLOAD + APP_NAME.
				String url = PreferenceUtils.getPrefString(this, "downloadUrl", "");
				if (url.equals("")) {
					url = NetUtils.APP_DOWNLOAD + NetUtils.APP_NAME;
				}
				// ACTION_VIEW hands the address to whichever app handles it, usually a browser.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				showToast("已是最新版本");
			}
			break;
		//分享给好友
		case R.id.lay_share_friend:
			// Shares the shareContent text together with the same built download address used as
			// the update fallback.
			new UmengShare_utils(this, getString(R.string.shareContent), NetUtils.APP_DOWNLOAD
					+ NetUtils.APP_NAME, getString(R.string.mine_share_friend)).share();
			break;
		//关于我们
		case R.id.lay_about_us:
			launchActivity(Mine_AboutActivity.class, null);
			break;
		default:
			break;
		}
	}

	/** 图片缓存大小 */
	private String getCacheSize() {
		long size = 0;
		// listFiles returns only the direct entries of the directory, and it returns null when the
		// directory cannot be read; in that case the size stays 0.
		File[] files = ImageLoader.getInstance().getDiskCache().getDirectory().listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		// Bytes are divided by 1024 twice and printed with two decimals; for example, 3,145,728
		// bytes gives "3.00M".
		return String.format("%.2fM", size / 1024f / 1024f);
	}
}
