/*
 * Static shorthands over Log: d and debug log at debug level, e and error at error level, log at
 * verbose.
 */
package com.brirovio.yuyu.util;

import android.util.Log;

/**
 * The app's log, written to android.util.Log under one tag.
 */
public class Logger {

    private static final String TAG = "yuyu";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void log(String title, String msg) {
        Log.v(TAG, title + " " + msg);
    }

    /**
     * String.valueOf lets a null source log as "null", and Log.e appends the throwable's stack
     * trace.
     */
    public static void logError(Object source, Throwable error) {
        Log.e(TAG, String.valueOf(source), error);
    }
}
