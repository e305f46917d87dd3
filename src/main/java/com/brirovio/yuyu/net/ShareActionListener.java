package com.brirovio.yuyu.net;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * The app's listener on a sign-in platform: each answer of the platform, which may come on the
 * platform's own thread, is handed on to the main thread as onPlatformComplete, onPlatformError or
 * onPlatformCancel.
 */
public abstract class ShareActionListener implements PlatformActionListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onComplete(final Platform platform, final int action, final HashMap<String, Object> result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPlatformComplete(platform, action, result);
            }
        });
    }

    @Override
    public void onError(final Platform platform, final int action, final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPlatformError(platform, action, throwable);
            }
        });
    }

    @Override
    public void onCancel(final Platform platform, final int action) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPlatformCancel(platform, action);
            }
        });
    }

    public abstract void onPlatformComplete(Platform platform, int action, HashMap<String, Object> result);

    public abstract void onPlatformError(Platform platform, int action, Throwable throwable);

    public abstract void onPlatformCancel(Platform platform, int action);
}
