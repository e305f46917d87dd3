package com.brirovio.yuyu.ui.activity.rank_list;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * The charm ranking.
 */
@EActivity
public class CharmActivity extends BaseActivity {
}
