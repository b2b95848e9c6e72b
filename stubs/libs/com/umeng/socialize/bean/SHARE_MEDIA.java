/*
 * Stand-in for Umeng share's SHARE_MEDIA (not served by any registry): the share platforms, each
 * with the name the share board shows and the request code of its SSO login.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("新浪微博", 5650),
	WEIXIN("微信", 10086),
	WEIXIN_CIRCLE("微信朋友圈", 10085),
	QQ("QQ", 5658),
	QZONE("QQ空间", 5657),
	RENREN("人人网", 5661),
	TENCENT("腾讯微博", 5662);

	private final String mName;
	private final int mReqCode;

	SHARE_MEDIA(String name, int reqCode) {
		mName = name;
		mReqCode = reqCode;
	}

	public int getReqCode() {
		return mReqCode;
	}

	@Override
	public String toString() {
		return mName;
	}
}
