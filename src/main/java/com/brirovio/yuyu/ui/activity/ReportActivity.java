package com.brirovio.yuyu.ui.activity;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The screen that reports the user of userId.
 */
@EActivity
public class ReportActivity extends BaseActivity {

    @Extra
    String title;

    @Extra
    int userId;
}
