/*
 * Stand-in for the ShareSDK sign-in service, which can't be had here: it holds the sign-in
 * platforms the app uses (QQ, QZone, Wechat, SinaWeibo), one Platform each, made at initSDK. It has
 * only the members the app calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();
    static boolean debug = true;

    public static synchronized void initSDK(Context context) {
        for (String name : new String[]{QQ.NAME, QZone.NAME, Wechat.NAME, SinaWeibo.NAME}) {
            if (!platforms.containsKey(name)) {
                platforms.put(name, new Platform(name));
            }
        }
    }

    /**
     * Stops the platforms' logging of their answers.
     */
    public static void closeDebug() {
        debug = false;
    }

    /**
     * The platform of that name; null for an unknown name or before initSDK.
     */
    public static synchronized Platform getPlatform(String name) {
        return platforms.get(name);
    }
}
