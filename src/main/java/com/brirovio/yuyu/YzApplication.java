package com.brirovio.yuyu;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.util.ConfigStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application. context, appContext and globalContext are the same application context under
 * the names its callers use.
 */
public class YzApplication extends Application {

    public static Context context;
    public static Context appContext;
    public static Context globalContext;

    /**
     * The live activities; each BaseActivity adds itself when created and leaves when destroyed.
     */
    public static final List<BaseActivity> activities = new CopyOnWriteArrayList<>();

    /**
     * False once logout has begun, so that the services do not restart themselves.
     */
    public static boolean keepServiceAlive = true;

    /**
     * 1 for a normal start, 2 for a restart after logout.
     */
    public static int startFlag = 1;

    /**
     * The user's avatar as last loaded; cleared when the face changes.
     */
    public static Bitmap cachedUserFace;

    @Override
    public void onCreate() {
        super.onCreate();
        context = appContext = globalContext = this;
    }

    /**
     * The backend's address: the "server_url" setting, else the built-in one.
     */
    public static String getServerUrl() {
        String url = ConfigStore.getString("server_url");
        return url == null || url.isEmpty() ? appContext.getString(R.string.server_url) : url;
    }
}
