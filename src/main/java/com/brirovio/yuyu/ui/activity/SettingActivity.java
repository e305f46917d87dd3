package com.brirovio.yuyu.ui.activity;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * The settings screen.
 */
@EActivity
public class SettingActivity extends BaseActivity {
}
