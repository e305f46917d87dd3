/*
 * Fills anchorCreateLive from the launching intent before the base onCreate, which reads it at
 * once. The IntentBuilder writes that extra under the same key.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.brirovio.yuyu.base.ScreenIntentBuilder;
import com.brirovio.yuyu.entity.netbean.AnchorCreateLive;

public final class AnchorLiveActivity_ extends AnchorLiveActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ANCHOR_CREATE_LIVE_EXTRA)) {
                // Read back with getSerializable and cast. With no extras or no such key the field
                // stays null, and the base onCreate then fails when it reads the room id.
                anchorCreateLive = (AnchorCreateLive) extras_.getSerializable(ANCHOR_CREATE_LIVE_EXTRA);
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, AnchorLiveActivity_.class);
        }

        public IntentBuilder anchorCreateLive(AnchorCreateLive anchorCreateLive) {
            return super.extra(ANCHOR_CREATE_LIVE_EXTRA, anchorCreateLive);
        }
    }

    public final static String ANCHOR_CREATE_LIVE_EXTRA = "anchorCreateLive";
}
