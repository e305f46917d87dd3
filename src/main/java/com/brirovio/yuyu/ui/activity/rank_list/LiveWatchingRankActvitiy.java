package com.brirovio.yuyu.ui.activity.rank_list;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * The live watching ranking.
 */
@EActivity
public class LiveWatchingRankActvitiy extends BaseActivity {
}
