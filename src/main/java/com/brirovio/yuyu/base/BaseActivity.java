package com.brirovio.yuyu.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brirovio.yuyu.YzApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The base of the app's screens: it is listed in YzApplication.activities while it lives, holds
 * the one dialog it shows, and cancels its requests when it is destroyed.
 */
public class BaseActivity extends FragmentActivity {

    protected Context context;
    public Dialog dialog;
    private final List<Future<?>> requests = new ArrayList<>();
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        YzApplication.activities.add(this);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        dismissCustomDialog();
        for (Future<?> request : requests) {
            request.cancel(true);
        }
        requests.clear();
        YzApplication.activities.remove(this);
        super.onDestroy();
    }

    /**
     * Ties a request to this screen, so that it is cancelled when the screen goes.
     */
    public void addRequest(Future<?> request) {
        requests.add(request);
    }

    public boolean isDestroy() {
        return destroyed;
    }

    /**
     * Shows the dialog in place of the one shown before.
     */
    public void showDialog(Dialog newDialog) {
        dismissCustomDialog();
        dialog = newDialog;
        dialog.show();
    }

    public void dismissCustomDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A dialog with buttons is shown as the activity's dialog too.
     */
    public void dismissBtnDialog() {
        dismissCustomDialog();
    }

    /**
     * Finishes every live screen of the app.
     */
    public void finishAll() {
        for (BaseActivity activity : YzApplication.activities) {
            activity.finish();
        }
    }

    /**
     * A title bar button was tapped; 3 is its right button.
     */
    public void titleBarClick(int btnType) {
    }
}
