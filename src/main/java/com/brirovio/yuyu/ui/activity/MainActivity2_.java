/*
 * Starts the main screen without extras; the launch screen and the login screen both use this
 * builder to start it.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Context;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class MainActivity2_ extends MainActivity2 {

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, MainActivity2_.class);
        }
    }
}
