package com.brirovio.yuyu.ui.activity;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * The task screen.
 */
@EActivity
public class TaskRoomActivity extends BaseActivity {
}
