/*
 * Downloads a game APK on a background thread while showing a notification that tracks progress;
 * on completion it shows a "tap to install" notification and starts the install. isDownloading
 * rejects a second download while one is running. showNotification creates the notificationManager
 * and notificationBuilder fields that updateNotificationText reuses, so it must run before any
 * progress update.
 */
package com.brirovio.yuyu.helper;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.service.YzService;
import com.brirovio.yuyu.util.ApkInstaller;
import com.brirovio.yuyu.util.FileDirs;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.UrlFileNames;

import java.io.File;

public enum GameDownloadNotifier {
    INSTANCE;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    /**
     * Set true when a download starts, and set false by onComplete or onError.
     */
    private boolean isDownloading = false;

    /**
     * Every notification uses the same id, 102, so each one replaces the previous. The APK is
     * saved in the game directory under a name derived from the URL plus ".apk".
     */
    public void startGameDownload(final String url) {
        if (isDownloading) {
            Logger.debug("正在下载了");
            return;
        }
        isDownloading = true;
        final int NOTIFICATION_ID = 102;
        showNotification(NOTIFICATION_ID, "游戏下载", "萝莉大赢家", "游戏下载 0%", null, 0, R.mipmap.icon_game_large);
        new Thread() {
            @Override
            public void run() {
                final File apkFile = new File(FileDirs.getDirPath(FileDirs.DirType.PUB_DIR_GAME_APK) + "/" + UrlFileNames.getFileName(url) + ".apk");
                ApkInstaller.download(apkFile, url, new ApkInstaller.DownloadListener() {
                    // Together these throttle progress updates: lastPercent counts accepted
                    // updates rather than holding the last percentage.
                    int lastPercent = 0;
                    int step = 1;
                    @Override
                    public void onComplete() {
                        isDownloading = false;
                        // Notification and install work is posted to the main looper, not run on
                        // the download thread.
                        Handler handler = new Handler(YzApplication.globalContext.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(YzApplication.globalContext, YzService.class);
                                intent.putExtra("extra_file_path", apkFile.getAbsolutePath());
                                intent.setAction("com.yazhai.yuyu.service.OPEN_FILE");
                                // Type 1 wraps the intent in a service PendingIntent, so tapping
                                // the notification sends the APK path to YzService.
                                showNotification(NOTIFICATION_ID, "游戏下载", "萝莉大赢家", "下载完成，点击安装", intent, 1, R.mipmap.icon_game_large);
                                ApkInstaller.install(apkFile, YzApplication.globalContext);
                            }
                        });
                    }

                    @Override
                    public void onProgress(long total, long current) {
                        // Whole-number percentage, rounded down; 512 of 2048 bytes gives 25.
                        int percent = (int) ((current * 1.0 / total) * 100);
                        // After n accepted updates, any progress below n% is dropped. For example,
                        // the first call at 0% is posted and sets lastPercent to 1; a second call
                        // still at 0% is then skipped.
                        if (lastPercent != 0 && percent < lastPercent) {
                            return;
                        }
                        lastPercent += step;
                        String text = "游戏下载 " + percent + "%";
                        updateNotificationText(NOTIFICATION_ID, text);
                    }

                    @Override
                    public void onError() {
                        isDownloading = false;
                        Handler handler = new Handler(YzApplication.globalContext.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showNotification(NOTIFICATION_ID, "游戏下载", "下载失败", "下载失败", null, 0, R.mipmap.icon_game_large);
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * Gets the manager on first use. pendIntentType 0 builds an activity PendingIntent with
     * FLAG_UPDATE_CURRENT and 1 builds a service one; a null intent gives no tap action. A new
     * builder replaces the stored one on every call, and FLAG_AUTO_CANCEL dismisses the
     * notification when tapped.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showNotification(int notification_id, String ticker, String title, String text, Intent intent, int pendIntentType, int icon_id) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) YzApplication.globalContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        PendingIntent pendingIntent = null;
        if (intent != null && pendIntentType == 0) {
            pendingIntent = PendingIntent.getActivity(YzApplication.globalContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (intent != null && pendIntentType == 1) {
            pendingIntent = PendingIntent.getService(YzApplication.globalContext, 0, intent, 0);
        }
        notificationBuilder = new Notification.Builder(YzApplication.globalContext);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(icon_id);
        notificationBuilder.setTicker(ticker);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notification_id, notification);
    }

    /**
     * Reuses the last builder, so title, ticker, icon and tap action stay the same and only the
     * text changes. It needs showNotification to have run first, because both fields start out
     * null.
     */
    public void updateNotificationText(int notification_id, String text) {
        notificationBuilder.setContentText(text);
        notificationManager.notify(notification_id, notificationBuilder.getNotification());
    }
}
