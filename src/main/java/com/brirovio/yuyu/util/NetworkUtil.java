/*
 * Two device queries: the active connection kind as one of the four constants, and the status bar
 * height from the platform's own dimension resource.
 */
package com.brirovio.yuyu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * The kind of the active connection: NETWORK_NONE, NETWORK_WIFI, NETWORK_MOBILE or
     * NETWORK_OTHER.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both fall through to NETWORK_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is still connecting also counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any other type, for example TYPE_ETHERNET, becomes NETWORK_OTHER.
            default:
                return NETWORK_OTHER;
        }
    }

    /**
     * The system status bar's height in pixels, 0 where the system gives none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no such resource, hence the check.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
