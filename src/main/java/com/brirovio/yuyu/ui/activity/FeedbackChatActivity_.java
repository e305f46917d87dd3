/*
 * Starts the feedback chat screen: intent(context) returns a builder aimed at this subclass, which
 * carries no extras of its own.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Context;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class FeedbackChatActivity_ extends FeedbackChatActivity {

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, FeedbackChatActivity_.class);
        }
    }
}
