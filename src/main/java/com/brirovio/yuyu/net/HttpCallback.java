package com.brirovio.yuyu.net;

import android.support.v4.app.FragmentActivity;

/**
 * Receives one ActiveApi answer on the main thread: onSuccess with the server's bean, or
 * onFailure when the server could not be reached; onFinish after either.
 */
public abstract class HttpCallback<T> {

    /**
     * A file that the caller ties to this request.
     */
    public String filePath;

    public abstract void onSuccess(T result);

    public void onFailure() {
    }

    /**
     * The activity that shows a loading dialog while the request runs; null for none.
     */
    public FragmentActivity getDialogContext() {
        return null;
    }

    public void onFinish() {
    }
}
