/*
 * Gives callers a typed way to open the wealth ranking screen: intent(context) returns a builder
 * that targets this subclass and adds no extras.
 */
package com.brirovio.yuyu.ui.activity.rank_list;

import android.content.Context;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class RichActivity_ extends RichActivity {

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, RichActivity_.class);
        }
    }
}
