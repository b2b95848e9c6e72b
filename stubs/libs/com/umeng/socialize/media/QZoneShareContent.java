/*
 * Stand-in for Umeng share's QZoneShareContent (not served by any registry): the QZone share
 * content; only its link is shown.
 */
package com.umeng.socialize.media;

public class QZoneShareContent implements UMediaObject {

	private String mTargetUrl;

	public void setShareContent(String content) {
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}

	public void setTitle(String title) {
	}

	public void setShareImage(UMImage image) {
	}
}
