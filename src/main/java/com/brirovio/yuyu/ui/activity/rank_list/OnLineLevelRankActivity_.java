/*
 * Opens the online level ranking for one user. The builder stores uid under the "uid" key.
 * onCreate copies it back into the parent's uid field before the parent's own creation runs. With
 * no extras, or no such key, uid stays null.
 */
package com.brirovio.yuyu.ui.activity.rank_list;

import android.content.Context;
import android.os.Bundle;

import com.brirovio.yuyu.base.ScreenIntentBuilder;

public final class OnLineLevelRankActivity_ extends OnLineLevelRankActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, so the parent already sees uid.
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(UID_EXTRA)) {
                uid = extras_.getString(UID_EXTRA);
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, OnLineLevelRankActivity_.class);
        }

        public IntentBuilder uid(String uid) {
            return super.extra(UID_EXTRA, uid);
        }
    }

    public final static String UID_EXTRA = "uid";
}
