/*
 * Gives callers a typed way to open the user's diamonds screen: intent(context) returns a builder
 * that targets this subclass and adds no extras.
 */
package com.brirovio.yuyu.ui.activity.account;

import android.content.Context;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class MyDiamondActivity_ extends MyDiamondActivity {

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, MyDiamondActivity_.class);
        }
    }
}
