/*
 * Gives callers a typed way to open the screen that edits the user's own profile: intent(context)
 * returns a builder that targets this subclass, with no extras.
 */
package com.brirovio.yuyu.ui.activity.zone;

import android.content.Context;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class MyZoneEditInfoActivity_ extends MyZoneEditInfoActivity {

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, MyZoneEditInfoActivity_.class);
        }
    }
}
