/*
 * Shows the user's own zone as a full screen by placing one MyZoneHomePageFragment_ into the
 * window's content area.
 */
package com.brirovio.yuyu.ui.activity.zone;

import android.os.Bundle;

import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.ui.fragment.MyZoneHomePageFragment_;

import org.androidannotations.annotations.EActivity;

/**
 * The user's own zone as a screen of its own.
 */
@EActivity
public class MyZoneHomePageFragmeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MyZoneHomePageFragment_()).commit();
        }
    }
}
