/*
 * Stand-in for Umeng share's UMSsoHandler (not served by any registry): one share platform; adding
 * it puts it on the share board. No login is ever made.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {

	protected SHARE_MEDIA mPlatform;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		mPlatform = platform;
	}

	public SHARE_MEDIA getPlatform() {
		return mPlatform;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
