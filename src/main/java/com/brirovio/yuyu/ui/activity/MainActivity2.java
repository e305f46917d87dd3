package com.brirovio.yuyu.ui.activity;

import android.os.Bundle;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.helper.DynamicIconHelper;
import com.brirovio.yuyu.helper.VersionUpdateChecker;
import com.brirovio.yuyu.ui.fragment.MainFragment_;

import org.androidannotations.annotations.EActivity;

/**
 * The main screen: it hosts MainFragment, fetches the replacement icons and checks for a newer
 * version.
 */
@EActivity
public class MainActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new MainFragment_()).commit();
        }
        DynamicIconHelper.INSTANCE.fetchChangeIconConfig();
        new VersionUpdateChecker().checkUpdate(this, null, false);
    }
}
