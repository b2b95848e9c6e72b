/*
 * Sets up the Umeng share service for one piece of content and opens its share panel. The
 * constructor stores the text, link and title, then configPlatforms registers Sina, WeChat, WeChat
 * moments, QQ and QZone handlers with the app-id and key constants and gives each the title and
 * link. share() then removes Renren and Tencent Weibo from the panel and opens it, so it relies on
 * construction having configured everything first.
 */
package com.zenratro.school.utils;

import android.app.Activity;

import com.zenratro.school.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

//***************************************************   友盟分享utils类   ***************************************************


/**
 *
 * Describe:分享工具类
 *
 */
public class UmengShare_utils {

    private Activity mActivity;
    private String content ;
    private String url ;
    private String title;

    public UmengShare_utils(Activity context, String content, String url, String title) {
        mActivity = context;
        this.content = content;
        this.url = url;
        this.title = title;
        // Field initializers, including mController and the id constants, run before this body, so
        // configPlatforms can already use them here.
        configPlatforms();

    }

    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    final String WXAppId = "YOUR_WX_APP_ID";
    final String WXAppSecret = "YOUR_WX_APP_SECRET";
    final String QQAppId = "YOUR_QQ_APP_ID";
    final String QQAppKey = "YOUR_QQ_APP_KEY";

    public void share(){
        mController.getConfig()
                .removePlatform(
                        SHARE_MEDIA.RENREN,SHARE_MEDIA.TENCENT);
        mController.openShare(mActivity,false);
    }


    private void configPlatforms() {
        // 添加新浪SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mActivity, WXAppId, WXAppSecret);
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, WXAppId, WXAppSecret);
        // Same credentials as wxHandler; setToCircle(true) makes this handler the moments target
        // instead of a chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity,QQAppId, QQAppKey);
        qqSsoHandler.addToSocialSDK();
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity,QQAppId, QQAppKey);
        qZoneSsoHandler.addToSocialSDK();
        // 添加QZone平台.设置平台分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTargetUrl(url);
        qzone.setTitle(title);
        qzone.setShareImage(new UMImage(
                mActivity, R.drawable.logo));
        mController.setShareMedia(qzone);
        // 设置QQ分享内容
        qqSsoHandler.setTargetUrl(url);
        qqSsoHandler.setTitle(title);
        // 设置微信分享内容
        wxHandler.setTitle(title);
        wxHandler.setTargetUrl(url);
        wxCircleHandler.setTitle(title);
        wxCircleHandler.setTargetUrl(url);
        // 设置通用分享文字和图片
        mController.setShareContent(content+url);
        mController.setShareMedia(new UMImage(
                mActivity, R.drawable.logo));

    }

}
