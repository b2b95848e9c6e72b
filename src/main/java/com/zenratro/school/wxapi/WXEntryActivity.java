package com.zenratro.school.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

//***************************************************     微信wxapi     ***************************************************

/**
 * 
 * Describe: 微信wxapi
 */
public class WXEntryActivity extends WXCallbackActivity {}
