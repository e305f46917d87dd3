/*
 * Supplies the chat screen's targetUid. onCreate copies the targetUid extra into the field before
 * the base onCreate runs. The IntentBuilder's targetUid setter writes that key when the screen is
 * started.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class SingleChatActivity_ extends SingleChatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(TARGET_UID_EXTRA)) {
                // With no extras or no such key, targetUid keeps its null.
                targetUid = extras_.getString(TARGET_UID_EXTRA);
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, SingleChatActivity_.class);
        }

        public IntentBuilder targetUid(String targetUid) {
            return super.extra(TARGET_UID_EXTRA, targetUid);
        }
    }

    public final static String TARGET_UID_EXTRA = "targetUid";
}
