/*
 * Reads crop and width from the intent before the base onCreate runs. It builds start intents from
 * either a Context or a support Fragment, and the builder's crop and width setters write the keys
 * read here.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class TakePhotoActivity_ extends TakePhotoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the values are set during the base class's
        // creation.
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(CROP_EXTRA)) {
                crop = extras_.getBoolean(CROP_EXTRA);
            }
            // Missing keys leave crop false and width 0, and a width of 0 makes the base activity
            // skip scaling.
            if (extras_.containsKey(WIDTH_EXTRA)) {
                width = extras_.getInt(WIDTH_EXTRA);
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, TakePhotoActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment, TakePhotoActivity_.class);
        }

        public IntentBuilder crop(boolean crop) {
            return super.extra(CROP_EXTRA, crop);
        }

        public IntentBuilder width(int width) {
            return super.extra(WIDTH_EXTRA, width);
        }
    }

    public final static String CROP_EXTRA = "crop";
    public final static String WIDTH_EXTRA = "width";
}
