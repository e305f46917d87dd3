/*
 * Stand-in for the ShareSDK sign-in service, which can't be had here: what a platform holds of its
 * user, by key ("userID", "nickname", "icon", "gender" and any other the platform gives, such as
 * Wechat's "unionid"), and the authorization's "token". It has only the members the app calls,
 * and put to give the platform its user.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> values = new HashMap<>();

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    synchronized String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /**
     * "m" or "f".
     */
    public String getUserGender() {
        return get("gender");
    }

    synchronized void removeToken() {
        values.remove("token");
    }

    /**
     * The user's fields, without the token.
     */
    synchronized HashMap<String, Object> user() {
        HashMap<String, Object> user = new HashMap<String, Object>(values);
        user.remove("token");
        return user;
    }
}
