package com.brirovio.yuyu.util;

import com.brirovio.yuyu.entity.ThirdUserInfoBean;
import com.brirovio.yuyu.entity.netbean.SyncMeResp;

/**
 * The logged-in session, kept in ConfigStore: uid, token, login type, the chat session's key and
 * account id, and the user. getUser, getUserEntity and getUserInfo give the same user object;
 * a change made to it is kept by any of the save forms.
 */
public class UserSession {

    private static SyncMeResp.UserEntity user;
    /**
     * The stored JSON that user was read from or saved as; when the stored one differs, user is
     * read again.
     */
    private static String userJson;

    public static void saveSession(String uid, String token, SyncMeResp resp, int loginType) {
        ConfigStore.putString("session_uid", uid);
        ConfigStore.putString("session_token", token);
        ConfigStore.putInt("session_login_type", loginType);
        ConfigStore.putString("session_key", resp.sessionkey);
        ConfigStore.putString("session_account_id", String.valueOf(resp.accountid));
        user = resp.user;
        saveUser();
    }

    /**
     * Ends the session; the login info given is kept for the next login.
     */
    public static void logout(String loginInfo) {
        for (String key : new String[]{"session_uid", "session_token", "session_login_type", "session_key",
                "session_account_id", "session_user"}) {
            ConfigStore.remove(key);
        }
        saveLoginInfo(loginInfo);
    }

    /**
     * The account the user last logged in with, which the login screen offers again.
     */
    public static String getLoginInfo() {
        return ConfigStore.getString("login_account");
    }

    public static void saveLoginInfo(String account) {
        ConfigStore.putString("login_account", account);
    }

    /**
     * Keeps the user a sign-in platform gave last.
     */
    public static void saveThirdUserInfo(ThirdUserInfoBean userInfo) {
        ConfigStore.putString("third_user", JsonUtil.toJson(userInfo));
    }

    public static String getUid() {
        return ConfigStore.getString("session_uid");
    }

    public static String getToken() {
        return ConfigStore.getString("session_token");
    }

    public static int getLoginType() {
        return ConfigStore.getInt("session_login_type");
    }

    public static String getSessionKey() {
        return ConfigStore.getString("session_key");
    }

    public static long getAccountId() {
        String id = ConfigStore.getString("session_account_id");
        return id == null ? 0 : Long.parseLong(id);
    }

    /**
     * The saved user, or null when nobody is logged in.
     */
    public static SyncMeResp.UserEntity getUser() {
        String json = ConfigStore.getString("session_user");
        if (json == null ? userJson != null : !json.equals(userJson)) {
            user = json == null ? null : JsonUtil.fromJson(SyncMeResp.UserEntity.class, json);
            userJson = json;
        }
        return user;
    }

    public static int getDiamondCount() {
        return getUser().diamond;
    }

    public static int getGoldCount() {
        return getUser().gold;
    }

    /**
     * Whether the uid is the logged-in user's.
     */
    public static boolean isSelf(long uid) {
        return String.valueOf(uid).equals(getUid());
    }

    /**
     * Whether the room is the logged-in user's own: a room's id is its anchor's uid.
     */
    public static boolean isMyRoom(int roomId) {
        return isSelf(roomId);
    }

    /**
     * Whether the logged-in user manages the room: a room is managed by its anchor.
     */
    public static boolean isManager(int roomId) {
        return isMyRoom(roomId);
    }

    public static SyncMeResp.UserEntity getUserEntity() {
        return getUser();
    }

    public static SyncMeResp.UserEntity getUserInfo() {
        return getUser();
    }

    public static void saveUser() {
        userJson = JsonUtil.toJson(user);
        ConfigStore.putString("session_user", userJson);
    }

    public static void saveUserEntity() {
        saveUser();
    }

    public static void saveUserInfo() {
        saveUser();
    }
}
