package com.brirovio.yuyu.ui.activity.account;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * The user's income screen.
 */
@EActivity
public class MyIncomeActivity extends BaseActivity {
}
