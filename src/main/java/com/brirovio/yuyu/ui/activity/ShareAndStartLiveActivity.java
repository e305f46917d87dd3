package com.brirovio.yuyu.ui.activity;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The screen that starts a live, for the city and category given.
 */
@EActivity
public class ShareAndStartLiveActivity extends BaseActivity {

    @Extra
    int cityCode;

    @Extra
    int catId;

    @Extra
    String categoryName;
}
