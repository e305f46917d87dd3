/*
 * Fetches user profiles from the server. syncUser loads the signed-in user's own data and, on
 * success, rebuilds the UserSession from it; syncOtherUser loads another user and caches the
 * result in UserInfoCache. Both report through optional callbacks: the server code and message on
 * rejection, or code 0 with the connect_error string on network failure.
 */
package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.base.UserInfoCache;
import com.brirovio.yuyu.entity.netbean.SyncMeResp;
import com.brirovio.yuyu.entity.netbean.SyncOthersResp;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.util.UserSession;

public class UserSyncHelper {

    public static void syncCurrentUser(final SelfUserSyncCallback callback) {
        // Reuses the uid, token and login type already held in UserSession.
        syncUser(UserSession.getUid(), UserSession.getToken(), UserSession.getLoginType(),
                callback);
    }

    /**
     * 同步自己的信息
     */
    public static void syncUser(final String uid, final String token,
                                final int loginType, final SelfUserSyncCallback callback) {
        ActiveApi.syncUser(uid, token, new HttpCallback<SyncMeResp>() {

            @Override
            public void onSuccess(SyncMeResp response) {
                if (response.httpRequestSuccess()) {
                    // 生成用户session信息,保存本地
                    SyncMeResp.UserEntity oldUser = UserSession.getUserEntity();
                    // The old entity is compared before saveSession replaces it, and a changed
                    // face clears the cached face image. oldUser.face must be non-null whenever an
                    // old user exists.
                    if (oldUser != null && !oldUser.face.equals(response.user.face)) {
                        YzApplication.cachedUserFace = null;
                    }
                    // loginType is not sent to the server; it is only saved with the session.
                    UserSession.saveSession(uid, token, response, loginType);

                    if (callback != null) {
                        callback.onSuccess(response.user);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.code, response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onError(0, YzApplication.context.getString(R.string.connect_error));
                }
            }
        });
    }

    public static void syncOtherUser(final String uid, final OtherUserSyncCallback callback) {
        ActiveApi.syncOtherUser(uid, new HttpCallback<SyncOthersResp>() {

            @Override
            public void onSuccess(SyncOthersResp response) {
                if (response.httpRequestSuccess()) {
                    // The user is cached before the callback, so reads from UserInfoCache inside
                    // onSuccess already see the new data.
                    UserInfoCache.getInstance().cacheOtherUser(uid, response.user);
                    if (callback != null) {
                        callback.onSuccess(response.user);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.code, response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onError(0, YzApplication.context.getString(R.string.connect_error));
                }
            }
        });
    }

    public interface SelfUserSyncCallback {
        void onSuccess(SyncMeResp.UserEntity userEntity);

        void onError(int code, String msg);
    }

    public interface OtherUserSyncCallback {
        void onSuccess(SyncOthersResp.OtherUser otherUser);

        void onError(int code, String msg);
    }
}
