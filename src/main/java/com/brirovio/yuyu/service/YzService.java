/*
 * Dispatches each start intent by its action string and ignores a missing or unknown action. The
 * friend call goes through ActiveApi with a callback that only logs the server's result code. The
 * download runs on a new thread and installs the APK once ApkInstaller reports completion. The
 * return value lets YzApplication.keepServiceAlive decide whether the system recreates the service
 * after killing it.
 */
package com.brirovio.yuyu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brirovio.yuyu.base.BaseEntity.BaseResponse;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.util.ApkInstaller;
import com.brirovio.yuyu.util.FileDirs;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.UrlFileNames;
import com.brirovio.yuyu.YzApplication;

import java.io.File;

/**
 * The app's background work, by action: AUTO_ADD_FRIEND tells the server the phone just
 * registered, DOWNLOAD_NEW_VERSION downloads the new APK and installs it, OPEN_FILE installs a
 * downloaded APK.
 */
public class YzService extends Service {

    public static final String ACTION_AUTO_ADD_FRIEND = "com.yazhai.yuyu.service.AUTO_ADD_FRIEND";
    public static final String ACTION_DOWNLOAD_NEW_VERSION = "com.yazhai.yuyu.service.DOWNLOAD_NEW_VERSION";
    public static final String ACTION_OPEN_FILE = "com.yazhai.yuyu.service.OPEN_FILE";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service restarted under START_STICKY receives a null intent, which falls through every
        // branch here.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_AUTO_ADD_FRIEND.equals(action)) {
            // The phone number comes from the "extra_phone" extra.
            ActiveApi.autoAddFriend(intent.getStringExtra("extra_phone"), new HttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    Logger.info("自动加好友: " + result.getCode());
                }
            });
        } else if (ACTION_DOWNLOAD_NEW_VERSION.equals(action)) {
            downloadAndInstall(intent.getStringExtra("extra_download_url"));
        } else if (ACTION_OPEN_FILE.equals(action)) {
            ApkInstaller.install(new File(intent.getStringExtra("extra_file_path")), this);
        }
        // With START_STICKY the system recreates the service after killing it, and the intent it
        // then passes is null.
        return YzApplication.keepServiceAlive ? START_STICKY : START_NOT_STICKY;
    }

    private void downloadAndInstall(final String url) {
        // The file name comes only from the URL, so the same URL always maps to the same file in
        // the game APK directory.
        final File apk = new File(FileDirs.getDirPath(FileDirs.DirType.PUB_DIR_GAME_APK),
                UrlFileNames.getFileName(url) + ".apk");
        // The download runs off the main thread, which is the thread onStartCommand runs on.
        new Thread() {
            @Override
            public void run() {
                ApkInstaller.download(apk, url, new ApkInstaller.DownloadListener() {
                    @Override
                    public void onComplete() {
                        ApkInstaller.install(apk, YzService.this);
                    }

                    @Override
                    public void onProgress(long total, long current) {
                    }

                    @Override
                    public void onError() {
                        // A failed download is only logged, and nothing retries it.
                        Logger.error("新版本下载失败 " + url);
                    }
                });
            }
        }.start();
    }
}
