package com.brirovio.yuyu.ui.activity.zone;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The rooms the user of uid follows.
 */
@EActivity
public class ZoneCareRoomFragmentContainerActivity extends BaseActivity {

    @Extra
    String uid;
}
