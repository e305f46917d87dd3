/*
 * Gives callers a typed way to open the charm ranking screen: intent(context) returns a builder
 * that targets this subclass and adds no extras.
 */
package com.brirovio.yuyu.ui.activity.rank_list;

import android.content.Context;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class CharmActivity_ extends CharmActivity {

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, CharmActivity_.class);
        }
    }
}
