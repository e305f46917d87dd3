/*
 * Shows another user's zone by adding one OtherZoneHomePageFragment_ to the content area. The uid
 * extra is handed to the fragment as its "uid" argument.
 */
package com.brirovio.yuyu.ui.activity.zone;

import android.os.Bundle;

import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.ui.fragment.OtherZoneHomePageFragment_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The zone of the user of uid.
 */
@EActivity
public class OtherZonePageFragmentActivity extends BaseActivity {

    @Extra
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, where the restored fragment keeps its saved arguments. On a fresh
        // start the subclass has already injected uid.
        if (savedInstanceState == null) {
            OtherZoneHomePageFragment_ fragment = new OtherZoneHomePageFragment_();
            Bundle args = new Bundle();
            args.putString("uid", uid);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
