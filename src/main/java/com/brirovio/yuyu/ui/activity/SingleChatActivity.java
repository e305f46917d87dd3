package com.brirovio.yuyu.ui.activity;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The one-to-one chat screen with the user of targetUid.
 */
@EActivity
public class SingleChatActivity extends BaseActivity {

    @Extra
    String targetUid;
}
