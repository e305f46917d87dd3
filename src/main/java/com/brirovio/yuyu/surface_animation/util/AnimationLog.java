/*
 * Writes the animation code's debug messages to the Android log, always under one fixed tag.
 */
package com.brirovio.yuyu.surface_animation.util;

import android.util.Log;

/**
 * The animation code's log.
 */
public class AnimationLog {

    private static final String TAG = "surface_animation";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
