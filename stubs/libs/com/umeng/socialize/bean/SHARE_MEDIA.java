/*
 * Stand-in for Umeng share's SHARE_MEDIA (not served by any registry): the share platforms, each
 * with the name the share board shows.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("新浪微博"),
	WEIXIN("微信"),
	WEIXIN_CIRCLE("微信朋友圈"),
	QQ("QQ"),
	QZONE("QQ空间"),
	RENREN("人人网"),
	TENCENT("腾讯微博");

	private final String mName;

	SHARE_MEDIA(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
