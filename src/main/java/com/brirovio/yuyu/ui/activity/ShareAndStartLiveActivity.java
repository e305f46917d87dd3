package com.brirovio.yuyu.ui.activity;

import android.widget.EditText;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.netbean.SyncMeResp;
import com.brirovio.yuyu.util.LiveRoomLauncher;
import com.brirovio.yuyu.util.UserSession;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The screen that starts a live, for the city and category given: the user's own room, or an
 * audio live under the title typed in.
 */
@EActivity(R.layout.activity_share_and_start_live)
public class ShareAndStartLiveActivity extends BaseActivity {

    @Extra
    int cityCode;

    @Extra
    int catId;

    @Extra
    String categoryName;

    @ViewById(R.id.live_title)
    EditText titleEdit;

    @Click(R.id.start_live_button)
    void onStartLiveClick() {
        SyncMeResp.UserEntity user = UserSession.getUser();
        LiveRoomLauncher.enterRoom((int) user.uid, user.nickname, user.face, null, this, user.face);
    }

    @Click(R.id.start_audio_live_button)
    void onStartAudioLiveClick() {
        LiveRoomLauncher.createLive(this, 1, catId, null, titleEdit.getText().toString());
    }
}
