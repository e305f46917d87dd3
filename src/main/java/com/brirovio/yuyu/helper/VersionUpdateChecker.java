/*
 * Asks the server whether a newer app version exists and shows an update dialog on the given
 * activity. checkUpdate keeps the activity and callback in fields, then requestVersion sends the
 * request and retries after network failures. The response code chooses between up-to-date, update
 * available and failed check. Every ending path except the forced-update dialog calls
 * onUpdateFinished, and a download starts by sending an intent to YzService.
 */
package com.brirovio.yuyu.helper;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.netbean.VersionUpdateRequest;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.service.YzService;
import com.brirovio.yuyu.util.DialogUtil;
import com.brirovio.yuyu.util.ToastUtil;

public class VersionUpdateChecker {
    /**
     * Counts the requests made by this instance; checkUpdate does not reset it.
     */
    private int retryCount = 0;

    private BaseActivity activity;
    private UpdateFinishedCallback callback;

    public void checkUpdate(BaseActivity activity, UpdateFinishedCallback callback, boolean
            showToast) {
        this.callback = callback;
        this.activity = activity;
        requestVersion(showToast);
    }

    private void requestVersion(final boolean showToast) {
        // Starting from 0, the first request makes the count 1, and failures retry while it is at
        // most 3. So up to four requests go out: counts 1, 2 and 3 retry, and a failure at count 4
        // ends with onUpdateFinished.
        retryCount++;
        ActiveApi.checkVersion(null, new HttpCallback<VersionUpdateRequest>() {
            @Override
            public void onSuccess(VersionUpdateRequest response) {
                switch (response.code) {
                    case -21:
                        // -21：已经是最新版本
                        if (callback != null) {
                            callback.onUpdateFinished();
                        }
                        if (showToast) {
                            ToastUtil.showToast("当前已经是最新版本啦");
                        }
                        break;
                    case 1:
                        // 有更新版本
                        showUpdateDialog(response);
                        break;
                    // Any other code counts as a failed check but still lets the caller continue.
                    default:
                        if (callback != null) {
                            callback.onUpdateFinished();
                        }
                        if (showToast) {
                            ToastUtil.showToast("查询更新失败");
                        }
                        break;
                }
            }

            @Override
            public void onFailure() {
                if (retryCount <= 3) {
                    // Retries pass false, so no toast appears for a result that arrives after a
                    // retry.
                    requestVersion(false);
                } else {
                    if (callback != null) {
                        callback.onUpdateFinished();
                    }
                }
            }
        });
    }

    private void showUpdateDialog(final VersionUpdateRequest response) {
        // enforce 1 gives a single-button dialog that cannot be cancelled. The callback is not
        // called on this path, so the caller does not continue past the dialog.
        if (response.result.enforce == 1) {
            // The dialog is kept in activity.dialog so the click handlers can dismiss it.
            activity.dialog = DialogUtil.showDialog(activity, response.result.title,
                    response.result.text, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent updateIntent = new Intent(activity, YzService.class);
                            // The service receives the download URL in extra_download_url under
                            // this action.
                            updateIntent.setAction("com.yazhai.yuyu.service.DOWNLOAD_NEW_VERSION");
                            updateIntent.putExtra("extra_download_url",
                                    response.result.downurl);
                            activity.startService(updateIntent);
                            ToastUtil.showToast("新版本下载中");
                            activity.dialog.dismiss();
                        }
                    });
            activity.dialog.setCancelable(false);
        } else {    // 不是强制更新的就能点击手机后退取消
            activity.dialog = DialogUtil.showDialog(activity, response.result
                            .title,
                    response.result.text, "再说吧", "去更新",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Choosing later lets the caller continue without downloading.
                            if (callback != null) {
                                callback.onUpdateFinished();
                            }
                            activity.dialog.dismiss();

                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent updateIntent = new Intent(activity, YzService.class);
                            updateIntent.setAction("com.yazhai.yuyu.service.DOWNLOAD_NEW_VERSION");
                            updateIntent.putExtra("extra_download_url",
                                    response.result.downurl);
                            activity.startService(updateIntent);
                            ToastUtil.showToast("新版本下载中");
                            // Choosing update starts the download and still lets the caller
                            // continue.
                            if (callback != null) {
                                callback.onUpdateFinished();
                            }
                            activity.dialog.dismiss();
                        }
                    },
                    Color.BLACK, activity.getResources().getColor(R.color.orange_text_color),
                    Color.WHITE);
        }
    }

    public interface UpdateFinishedCallback {
        void onUpdateFinished();
    }
}
