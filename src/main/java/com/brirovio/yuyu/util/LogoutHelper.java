/*
 * Logs the user out and restarts the app at the launch screen. logout stops the live heartbeat,
 * logs the session out, then restarts. restartToLaunch turns off keepServiceAlive, clears the
 * message, session and chat caches, stops the services, sets startFlag to 2, finishes every
 * tracked activity and finally starts LaunchActivity_.
 */
package com.brirovio.yuyu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.core.AppCleaner;
import com.brirovio.yuyu.helper.CacheHelper;
import com.brirovio.yuyu.helper.ImClient;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.service.YzService;
import com.brirovio.yuyu.socket.MyRoomService;
import com.brirovio.yuyu.ui.activity.LaunchActivity_;

public class LogoutHelper {

    /**
     *  退出登录
     */
    public static void logout(Context context) {
        ActiveApi.stopLiveHeart();

        UserSession.logout(UserSession.getLoginInfo());

        restartToLaunch(context);
    }


    /**
     *  清除缓存
     */
    public static void clearCaches() {
        MsgCache.getInstance().getMessageMap().clear();
        MsgCache.getInstance().getSessionMap().clear();
        ChatDataManager.getInstance().getChatList().clear();
        stopAllServices(YzApplication.appContext);
    }

    /**
     *  重启app到LaunchActivity
     * @param context
     */
    public static void restartToLaunch(Context context) {
        // The flag is already false when the services are stopped in clearCaches; stopAllServices
        // sets it again.
        YzApplication.keepServiceAlive = false;
        clearCaches();
        YzApplication.startFlag = 2;
        // Tracked activities are finished before the launch screen starts, so the launch screen is
        // the one left running.
        finishAllActivities();
        context.startActivity(new Intent(context, LaunchActivity_.class));

    }

    // 关闭所有服务
    private static void stopAllServices(Context context) {
        Logger.debug("stopAllService");
        YzApplication.keepServiceAlive = false;
        ImClient.getInstance(YzApplication.appContext).disconnect();
        // clearCaches passes the application context, so both stopService calls use the same
        // context.
        getAppContext().stopService(new Intent(context, YzService.class));
        context.stopService(new Intent(context, MyRoomService.class));
        AppCleaner.release();
        CacheHelper.getInstance().clear();
    }

    private static Context getAppContext() {
        return YzApplication.appContext;
    }

    public static void finishAllActivities() {
        for (Activity activity : YzApplication.activities) {
            activity.finish();
        }
    }
}
