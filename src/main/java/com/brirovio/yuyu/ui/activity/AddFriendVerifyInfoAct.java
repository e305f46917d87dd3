package com.brirovio.yuyu.ui.activity;

import com.brirovio.yuyu.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The friend request screen for the user of uid; its result tells with ADD_FRIEND_FLAG whether the request was sent.
 */
@EActivity
public class AddFriendVerifyInfoAct extends BaseActivity {

    public static final String ADD_FRIEND_FLAG = "add_friend_flag";

    @Extra
    String uid;
}
