package com.brirovio.yuyu.ui.activity.zone;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * The screen that edits the user's own profile.
 */
@EActivity
public class MyZoneEditInfoActivity extends BaseActivity {
}
