/*
 * Wires the start-live screen by hand. onCreate copies cityCode, catId and categoryName from the
 * intent, sets the layout, finds the title field and hooks the two start buttons to
 * onStartLiveClick and onStartAudioLiveClick. The IntentBuilder writes the three extras under the
 * same keys that injectExtras_ reads.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class ShareAndStartLiveActivity_ extends ShareAndStartLiveActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate, so the fields are already set during the base
        // class's creation.
        injectExtras_();
        super.onCreate(savedInstanceState);
        // The view lookups below depend on this layout; before it is set, findViewById returns
        // null and the listener calls would throw.
        setContentView(R.layout.activity_share_and_start_live);
        // onStartAudioLiveClick reads the live title from this field, so it is assigned before
        // either button gets its listener.
        titleEdit = (EditText) findViewById(R.id.live_title);
        findViewById(R.id.start_live_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartLiveClick();
            }
        });
        findViewById(R.id.start_audio_live_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartAudioLiveClick();
            }
        });
    }

    /**
     * Each key is read only if present; absent ones leave cityCode and catId at 0 and categoryName
     * null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(CITY_CODE_EXTRA)) {
                cityCode = extras_.getInt(CITY_CODE_EXTRA);
            }
            if (extras_.containsKey(CAT_ID_EXTRA)) {
                catId = extras_.getInt(CAT_ID_EXTRA);
            }
            if (extras_.containsKey(CATEGORY_NAME_EXTRA)) {
                categoryName = extras_.getString(CATEGORY_NAME_EXTRA);
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, ShareAndStartLiveActivity_.class);
        }

        public IntentBuilder cityCode(int cityCode) {
            return super.extra(CITY_CODE_EXTRA, cityCode);
        }

        public IntentBuilder catId(int catId) {
            return super.extra(CAT_ID_EXTRA, catId);
        }

        public IntentBuilder categoryName(String categoryName) {
            return super.extra(CATEGORY_NAME_EXTRA, categoryName);
        }
    }

    public final static String CITY_CODE_EXTRA = "cityCode";
    public final static String CAT_ID_EXTRA = "catId";
    public final static String CATEGORY_NAME_EXTRA = "categoryName";
}
