/*
 * Signs a user in through QQ, WeChat or Sina Weibo using ShareSDK and turns the result into a
 * ThirdUserInfoBean. authorize stores one listener and starts the chosen platform.
 * authorizePlatform registers this object as the platform's action listener and requests the user
 * profile, after which ShareSDK calls onPlatformComplete, onPlatformError or onPlatformCancel. A
 * completed action 8 fills the bean, saves it in UserSession and passes it with a platform code to
 * the listener, while errors and cancels report codes 1 and 0. Only one listener is held, so a
 * later authorize replaces an earlier one.
 */
package com.brirovio.yuyu.helper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.entity.ThirdUserInfoBean;
import com.brirovio.yuyu.net.ShareActionListener;
import com.brirovio.yuyu.util.UserSession;

import java.util.HashMap;

public class ShareSdkLoginManager extends ShareActionListener {
    private static ShareSdkLoginManager instance;
    private ShareAuthListener listener;

    /**
     * ShareSDK is initialized once, with the application context, when the singleton is first
     * built.
     */
    private ShareSdkLoginManager() {
        ShareSDK.initSDK(YzApplication.context);
        ShareSDK.closeDebug();
    }

    public static synchronized ShareSdkLoginManager getInstance() {
        if (instance == null) {
            instance = new ShareSdkLoginManager();
        }
        return instance;
    }

    /**
     * QQ and QZone both map to 1, WeChat to 2, Sina Weibo to 3 and any other platform to 0; these
     * match the codes authorize accepts.
     */
    private int getPlatformCode(Platform platform) {
        String name = platform.getName();
        if (name.equals(QQ.NAME) || name.equals(QZone.NAME)) {
            return 1;
        } else if (name.equals(Wechat.NAME)) {
            return 2;
        } else if (name.equals(SinaWeibo.NAME)) {
            return 3;
        }
        return 0;
    }

    @Override
    public void onPlatformComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Only action code 8 is handled; without a listener the result is dropped and nothing is
        // saved.
        if (action == 8) {
            PlatformDb platformDb = platform.getDb();
            if (listener != null) {
                ThirdUserInfoBean userInfoBean = new ThirdUserInfoBean();
                userInfoBean.netUrlFace = platformDb.getUserIcon();
                userInfoBean.nickName = platformDb.getUserName();
                if (Wechat.NAME.equals(platform.getName())) {
                    // WeChat takes its id from the unionid entry of the result map rather than
                    // from the platform's stored user id.
                    userInfoBean.openId = (String) result.get("unionid");
                } else {
                    userInfoBean.openId = platformDb.getUserId();
                }
                // Gender "m" becomes 1; any other value, including null, becomes 0.
                if ("m".equals(platformDb.getUserGender())) {
                    userInfoBean.userSex = 1;
                } else {
                    userInfoBean.userSex = 0;
                }
                userInfoBean.openType = getPlatformCode(platform);
                UserSession.saveThirdUserInfo(userInfoBean);
                listener.onAuthSuccess(getPlatformCode(platform), userInfoBean);
            }
        }
    }

    @Override
    public void onPlatformError(Platform platform, int action, Throwable throwable) {
        if (action == 8 && listener != null) {
            // An error reports 1 and a cancel reports 0; ThirdPartyLoginHelper turns these into
            // its failure and cancel texts.
            listener.onAuthFailed(1);
        }
    }

    @Override
    public void onPlatformCancel(Platform platform, int action) {
        if (action == 8 && listener != null) {
            listener.onAuthFailed(0);
        }
    }

    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * 分享SDK认证
     *
     * @param platformCode 1:QQ 2:微信 3:微博
     */
    public void authorize(int platformCode, ShareAuthListener listener) {
        // The listener is stored before the platform starts. An unknown code stores it but starts
        // nothing, so no callback follows.
        this.listener = listener;
        switch (platformCode) {
            case 1:
                authorizeQQ();
                break;
            case 2:
                authorizeWechat();
                break;
            case 3:
                authorizeWeibo();
                break;
        }
    }

    public void authorizeQQ() {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        authorizePlatform(platform);
    }

    public void authorizeWechat() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        authorizePlatform(platform);
    }

    public void authorizeWeibo() {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorizePlatform(platform);
    }

    private void authorizePlatform(Platform platform) {
        // A null platform is skipped silently and the listener gets no callback. Any stored
        // authorization is removed first, so each call authorizes afresh instead of reusing an
        // earlier account.
        if (platform != null) {
            if (platform.isValid()) {
                platform.removeAccount(true);
            }
            platform.setPlatformActionListener(this);
            platform.SSOSetting(false);
            platform.showUser(null);
        }
    }

    public interface ShareAuthListener {

        /**
         * This class ignores the returned values.
         */
        boolean onAuthSuccess(int platformCode, ThirdUserInfoBean userInfoBean);

        boolean onAuthFailed(int errorCode);
    }

}
