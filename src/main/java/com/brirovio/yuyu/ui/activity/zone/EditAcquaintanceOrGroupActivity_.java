/*
 * Opens the follow group editor for one user. The builder stores userId under the "userId" key.
 * onCreate copies it into the parent's userId field before the parent's own creation runs. With no
 * extras, or no such key, userId stays null.
 */
package com.brirovio.yuyu.ui.activity.zone;

import android.content.Context;
import android.os.Bundle;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class EditAcquaintanceOrGroupActivity_ extends EditAcquaintanceOrGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, so the parent already sees userId.
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(USER_ID_EXTRA)) {
                userId = extras_.getString(USER_ID_EXTRA);
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, EditAcquaintanceOrGroupActivity_.class);
        }

        public IntentBuilder userId(String userId) {
            return super.extra(USER_ID_EXTRA, userId);
        }
    }

    public final static String USER_ID_EXTRA = "userId";
}
