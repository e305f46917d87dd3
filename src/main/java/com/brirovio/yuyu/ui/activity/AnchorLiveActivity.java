package com.brirovio.yuyu.ui.activity;

import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.netbean.AnchorCreateLive;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The anchor's own live room, for the live just created.
 */
@EActivity
public class AnchorLiveActivity extends BaseActivity {

    @Extra
    AnchorCreateLive anchorCreateLive;
}
