/*
 * Starts the launch screen: intent(context) returns a builder that targets this subclass and takes
 * no extras.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Context;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class LaunchActivity_ extends LaunchActivity {

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, LaunchActivity_.class);
        }
    }
}
