package com.brirovio.yuyu.ui.activity.account;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * The diamond purchase screen.
 */
@EActivity
public class BuyDiamondActivity extends BaseActivity {
}
