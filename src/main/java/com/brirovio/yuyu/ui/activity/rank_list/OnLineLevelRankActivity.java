package com.brirovio.yuyu.ui.activity.rank_list;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The online level ranking around the user of uid.
 */
@EActivity
public class OnLineLevelRankActivity extends BaseActivity {

    @Extra
    String uid;
}
