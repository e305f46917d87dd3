/*
 * Shows short toasts centred on screen from any thread by posting to the main looper. One static
 * Toast is created on first use and reused afterwards, so a new message replaces the text of the
 * one on screen.
 */
package com.brirovio.yuyu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.YzApplication;

public class ToastUtil {

	private static Toast toast = null;

	public static void showToast(final String msg) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				toast = obtainToast(YzApplication.appContext, msg);
				// The reused toast still holds the last message, so the text is set again each
				// time.
				toast.setText(msg);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * The context is ignored; the application context is used in all cases.
	 */
	public static void showToast(Context context, String msg) {
		showToast(msg);
	}

	public static void showToast(Context context, int msgRes) {
		// The resource is resolved at once on the calling thread. Only the display is posted to
		// the main thread.
		showToast(YzApplication.appContext.getResources().getString(msgRes));
	}

	public static void showToast(int msgRes) {
		showToast(YzApplication.appContext.getResources().getString(msgRes));
	}

	private static Toast obtainToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		return toast;
	}

	public static void showConnectError() {
		ToastUtil.showToast(R.string.connect_error);
	}

	public static void logMessage(String msg) {
	}
}
