/*
 * Stand-in for Umeng share's UMSocialService (not served by any registry): openShare shows a plain
 * dialog listing the configured platforms with the share text and link; choosing one closes it,
 * nothing is sent.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.List;

public class UMSocialService {

	private String mShareContent;
	private String mTargetUrl;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setShareMedia(UMediaObject media) {
		if (media instanceof QZoneShareContent) {
			mTargetUrl = ((QZoneShareContent) media).getTargetUrl();
		}
	}

	// 分享面板：可能在WebView的JS线程调用，切到主线程显示
	public void openShare(final Activity activity, boolean isDirectShare) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
				String[] names = new String[platforms.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = platforms.get(i).toString();
				}
				TextView title = new TextView(activity);
				title.setPadding(30, 30, 30, 30);
				title.setText("分享到\n" + mShareContent + "\n" + mTargetUrl);
				new AlertDialog.Builder(activity).setCustomTitle(title)
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
		});
	}
}
