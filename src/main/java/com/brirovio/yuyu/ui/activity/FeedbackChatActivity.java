package com.brirovio.yuyu.ui.activity;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * The feedback chat screen.
 */
@EActivity
public class FeedbackChatActivity extends BaseActivity {
}
