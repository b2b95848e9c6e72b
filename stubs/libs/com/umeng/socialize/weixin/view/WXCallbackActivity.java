/*
 * Stand-in for Umeng share's WXCallbackActivity (not served by any registry): the WeChat callback
 * screen the app's wxapi.WXEntryActivity extends; WeChat never calls back here.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
