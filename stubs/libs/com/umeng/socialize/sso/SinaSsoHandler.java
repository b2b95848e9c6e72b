/*
 * Stand-in for Umeng share's SinaSsoHandler (not served by any registry): the Sina Weibo platform.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(SHARE_MEDIA.SINA);
	}
}
