/*
 * Stand-in for Umeng share's SocializeConfig (not served by any registry): the one share
 * configuration, holding the platform handlers that make up the share board.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {

	private static final SocializeConfig sConfig = new SocializeConfig();

	private final Map<SHARE_MEDIA, UMSsoHandler> mHandlers = new LinkedHashMap<SHARE_MEDIA, UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		mHandlers.put(handler.getPlatform(), handler);
	}

	/** No login is ever started, so no request code belongs to a handler. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		mHandlers.keySet().removeAll(Arrays.asList(platforms));
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return new ArrayList<SHARE_MEDIA>(mHandlers.keySet());
	}
}
