package com.brirovio.yuyu.ui.activity.zone;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The screen that edits the follow group of the user of userId.
 */
@EActivity
public class EditAcquaintanceOrGroupActivity extends BaseActivity {

    @Extra
    String userId;
}
