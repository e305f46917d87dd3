/*
 * Typed get, put and remove by key, every call reopening the same private preferences file.
 */
package com.brirovio.yuyu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.yuyu.YzApplication;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class ConfigStore {

    /**
     * Relies on YzApplication.appContext being set before any read or write.
     */
    private static SharedPreferences prefs() {
        return YzApplication.appContext.getSharedPreferences("yz_config", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as false here, 0 from getInt and null from getString, so it can't be
     * told from a stored default.
     */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() changes memory now and writes to disk in the background.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
