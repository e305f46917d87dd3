/*
 * Stand-in for the ShareSDK sign-in service, which can't be had here: one sign-in platform. Its
 * showUser authorizes the user held in its PlatformDb and answers through the listener with action
 * 8 (ACTION_USER_INFO): complete with that user's fields, or an error when it holds none. It has
 * only the members the app calls.
 */
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    private static final int ACTION_USER_INFO = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Whether the platform holds an authorization.
     */
    public boolean isValid() {
        return db.get("token") != null;
    }

    /**
     * Drops the authorization; the user stays.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeToken();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the platform's own app (single sign-on) is not to be used for the authorization.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /**
     * Authorizes the held user, when there is one, and answers its fields; the account is not
     * used, as only the held user can sign in.
     */
    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (db.getUserId() == null) {
            log("no user");
            listener.onError(this, ACTION_USER_INFO, new IllegalStateException(name + " has no user to sign in"));
            return;
        }
        db.put("token", UUID.randomUUID().toString());
        HashMap<String, Object> user = db.user();
        log(user.get("userID") + (ssoDisabled ? " signed in on the web page" : " signed in by its app"));
        listener.onComplete(this, ACTION_USER_INFO, user);
    }

    private void log(String message) {
        if (ShareSDK.debug) {
            Log.d("ShareSDK", name + ": " + message);
        }
    }
}
