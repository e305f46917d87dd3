package com.brirovio.yuyu.ui.activity.zone;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The fans of the user of uid.
 */
@EActivity
public class ZoneFenSIListActivity extends BaseActivity {

    @Extra
    String uid;
}
