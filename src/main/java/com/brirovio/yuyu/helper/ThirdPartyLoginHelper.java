/*
 * Logs in with a third-party account in two steps. First ShareSdkLoginManager authorizes the
 * chosen platform, then ActiveApi.thirdPartyLogin posts the returned profile to the server. The
 * profile is kept in userInfo between the steps and handed to onLoginSuccess once the server
 * accepts it; every failure reaches onLoginError as text.
 */
package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.base.BaseEntity.BaseResponse;
import com.brirovio.yuyu.entity.ThirdUserInfoBean;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;

public class ThirdPartyLoginHelper {
    private ThirdUserInfoBean userInfo;

    /**
     * 第三方登录入口
     */
    public void loginWithPlatform(int platformCode, final ThirdPartyLoginCallback callback) {
        final HttpCallback<BaseResponse> loginCallback = new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.httpRequestSuccess()) {
                    if (callback != null) {
                        callback.onLoginSuccess(userInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onLoginError(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onLoginError("网络异常");
                }
            }
        };
        ShareSdkLoginManager.ShareAuthListener listener = new ShareSdkLoginManager.ShareAuthListener() {
            @Override
            public boolean onAuthSuccess(int platformCode, ThirdUserInfoBean userInfo) {
                // Both listener paths first clear the shared manager's listener, so later platform
                // events no longer reach this helper.
                ShareSdkLoginManager.getInstance().clearListener();
                ThirdPartyLoginHelper.this.userInfo = userInfo;
                ActiveApi.thirdPartyLogin(userInfo, loginCallback);
                return false;
            }

            @Override
            public boolean onAuthFailed(int errorCode) {
                ShareSdkLoginManager.getInstance().clearListener();
                if (callback != null) {

                    // Code 0 comes from the cancel path of ShareSdkLoginManager; any other code is
                    // treated as an authorization failure.
                    if (errorCode == 0) {
                        callback.onLoginError("授权取消");
                    } else {
                        callback.onLoginError("授权失败");
                    }
                }
                return false;
            }
        };
        ShareSdkLoginManager.getInstance().authorize(platformCode, listener);
    }

    public interface ThirdPartyLoginCallback {
        void onLoginSuccess(ThirdUserInfoBean userInfo);

        void onLoginError(String errorMsg);
    }
}
