/*
 * Opens the image preview with its list, starting index and editable flag. The builder writes
 * three extras. onCreate reads them back into the parent's fields before the parent's onCreate
 * builds the pager. Absent keys leave the defaults: a null list, false and 0.
 */
package com.brirovio.yuyu.ui.activity.zone;

import android.content.Context;
import android.os.Bundle;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

import java.util.ArrayList;

public final class ZonePreViewAct_ extends ZonePreViewAct {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the pager reads imageUrls and position there.
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(IMAGE_URLS_EXTRA)) {
                // Read back as a Serializable and cast. The element type is not checked at
                // runtime, hence the suppressed warning on this method.
                imageUrls = (ArrayList<String>) extras_.getSerializable(IMAGE_URLS_EXTRA);
            }
            if (extras_.containsKey(EDITABLE_EXTRA)) {
                editable = extras_.getBoolean(EDITABLE_EXTRA);
            }
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = extras_.getInt(POSITION_EXTRA);
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, ZonePreViewAct_.class);
        }

        /**
         * The list goes into the Intent under IMAGE_URLS_EXTRA, which injectExtras_ reads back as
         * a Serializable.
         */
        public IntentBuilder imageUrls(ArrayList<String> imageUrls) {
            return super.extra(IMAGE_URLS_EXTRA, imageUrls);
        }

        public IntentBuilder editable(boolean editable) {
            return super.extra(EDITABLE_EXTRA, editable);
        }

        public IntentBuilder position(int position) {
            return super.extra(POSITION_EXTRA, position);
        }
    }

    public final static String IMAGE_URLS_EXTRA = "imageUrls";
    public final static String EDITABLE_EXTRA = "editable";
    public final static String POSITION_EXTRA = "position";
}
