package com.brirovio.yuyu.ui.activity;

import com.brirovio.yuyu.base.BaseActivity;

/**
 * The real-name verification screen.
 */
public class RealNameApproveActivity extends BaseActivity {
}
