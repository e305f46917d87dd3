package com.brirovio.yuyu.ui.activity.rank_list;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * The wealth ranking.
 */
@EActivity
public class RichActivity extends BaseActivity {
}
