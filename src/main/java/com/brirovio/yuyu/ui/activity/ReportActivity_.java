/*
 * Fills the report screen's title and userId from the launching intent before the base onCreate
 * runs. The IntentBuilder offers title and userId setters that write the same two keys.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class ReportActivity_ extends ReportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first, so both fields hold the intent's values while the base class's
        // onCreate runs.
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            // Each key is read only when present; a missing key leaves userId at 0 and title null,
            // the fields' initial values.
            if (extras_.containsKey(USER_ID_EXTRA)) {
                userId = extras_.getInt(USER_ID_EXTRA);
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, ReportActivity_.class);
        }

        public IntentBuilder title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public IntentBuilder userId(int userId) {
            return super.extra(USER_ID_EXTRA, userId);
        }
    }

    public final static String TITLE_EXTRA = "title";
    public final static String USER_ID_EXTRA = "userId";
}
