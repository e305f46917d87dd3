package com.brirovio.yuyu.helper;

import android.content.Context;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.ThirdUserInfoBean;
import com.brirovio.yuyu.entity.netbean.LoginResp;
import com.brirovio.yuyu.entity.netbean.SyncMeResp;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.util.UserSession;

/**
 * Logs a user in: the server checks the account and gives uid, token and the IM server's address,
 * then the user is synced, the session saved and the IM connection opened; login type 4 is a
 * phone account, a platform's openType its own.
 */
public class LoginHelper {

    private final Context context;

    public LoginHelper(Context context) {
        this.context = context;
    }

    /**
     * The account is kept as the login info once the login succeeds.
     */
    public void login(int type, final String account, String password, final LoginCallback callback) {
        ActiveApi.login(type, account, password, sessionCallback(type, new LoginCallback() {
            @Override
            public void onSuccess() {
                UserSession.saveLoginInfo(account);
                callback.onSuccess();
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        }));
    }

    public void loginWithThird(ThirdUserInfoBean userInfo, LoginCallback callback) {
        ActiveApi.thirdPartyLogin(userInfo, sessionCallback(userInfo.openType, callback));
    }

    private HttpCallback<LoginResp> sessionCallback(final int loginType, final LoginCallback callback) {
        return new HttpCallback<LoginResp>() {
            @Override
            public void onSuccess(LoginResp resp) {
                if (!resp.httpRequestSuccess()) {
                    callback.onFailure(resp.getMsg());
                    return;
                }
                final String imIp = resp.imIp;
                final int imPort = resp.imPort;
                UserSyncHelper.syncUser(resp.uid, resp.token, loginType, new UserSyncHelper.SelfUserSyncCallback() {
                    @Override
                    public void onSuccess(SyncMeResp.UserEntity userEntity) {
                        ImClient.getInstance(context).connect(imIp, imPort);
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onFailure(msg);
                    }
                });
            }

            @Override
            public void onFailure() {
                callback.onFailure(context.getString(R.string.connect_error));
            }
        };
    }

    public interface LoginCallback {
        void onSuccess();

        void onFailure(String msg);
    }
}
