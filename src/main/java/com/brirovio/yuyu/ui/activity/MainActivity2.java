/*
 * Hosts the main fragment and, when started with the enter_room action, plays a room's stream over
 * it as a viewer. enterRoom is the one path into a room, from both onCreate and onNewIntent. It
 * closes any open session, shows the room container with the cover bitmap, and creates a viewer
 * LiveRoomSession. Once the room is entered, the shared VideoPlayerManager is set up on the live
 * surface and plays the room's stream. The session field tells close and onDestroy whether a room
 * is open, and the player callbacks hide or show the cover.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.GoRoomEntity;
import com.brirovio.yuyu.entity.im.room.EnterRoomResult;
import com.brirovio.yuyu.helper.DynamicIconHelper;
import com.brirovio.yuyu.helper.VersionUpdateChecker;
import com.brirovio.yuyu.helper.LiveRoomSession;
import com.brirovio.yuyu.helper.PlayerController;
import com.brirovio.yuyu.helper.VideoPlayerManager;
import com.brirovio.yuyu.ui.fragment.MainFragment_;
import com.brirovio.yuyu.ui.view.LiveAboveView;
import com.brirovio.yuyu.ui.view.keyboardswitch.KeyboardSwitchHelper;
import com.brirovio.yuyu.util.ToastUtil;
import com.ksyun.media.player.IMediaPlayer;

import org.androidannotations.annotations.EActivity;

/**
 * The main screen: it hosts MainFragment, fetches the replacement icons and checks for a newer
 * version. Started with the enter_room action and a go_room GoRoomEntity, it also shows that room
 * over it as a viewer: the room's stream under its overlay, until the room is closed.
 */
@EActivity
public class MainActivity2 extends BaseActivity implements LiveAboveView.OperationListener,
        PlayerController.PlayerCallback {

    /**
     * Only intents whose action equals this string open a room; a plain launch or any other action
     * leaves the main screen as it is.
     */
    public static final String ACTION_ENTER_ROOM = "com.yazhai.yuyu.enter_room";

    private LiveRoomSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        if (savedInstanceState == null) {
            // Added only on a fresh start, because after recreation the fragment manager restores
            // the fragment itself, and adding it again would stack a second copy.
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new MainFragment_()).commit();
        }
        DynamicIconHelper.INSTANCE.fetchChangeIconConfig();
        new VersionUpdateChecker().checkUpdate(this, null, false);
        KeyboardSwitchHelper.watchKeyboard(findViewById(R.id.room_container));
        enterRoom(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns the latest room request rather than the one
        // the activity was first started with.
        setIntent(intent);
        enterRoom(intent);
    }

    private void enterRoom(Intent intent) {
        if (!ACTION_ENTER_ROOM.equals(intent.getAction())) {
            return;
        }
        // A new room request while one is open first leaves the old room through close, so at most
        // one session exists.
        if (session != null) {
            close(false);
        }
        // Read without a null check, so an enter_room intent without go_room throws at
        // goRoom.loadBitmap.
        GoRoomEntity goRoom = intent.getParcelableExtra("go_room");
        findViewById(R.id.room_container).setVisibility(View.VISIBLE);
        ImageView cover = (ImageView) findViewById(R.id.room_cover);
        cover.setImageBitmap(goRoom.loadBitmap);
        // The cover stays visible until onPlayerPrepared hides it.
        cover.setVisibility(View.VISIBLE);
        // false selects viewer mode; this activity serves both as the context and as the listener
        // for the overlay's operations.
        session = new LiveRoomSession(this, (LiveAboveView) findViewById(R.id.live_above), false, goRoom.livingType, this);
        session.enter(goRoom.roomId, goRoom.roomKey, new LiveRoomSession.EnterCallback() {
            @Override
            public void onEntered(EnterRoomResult room) {
                VideoPlayerManager player = VideoPlayerManager.getInstance();
                // Setup waits for the enter callback because the stream URL comes from the enter
                // result; the shared player is set up again on each entry, with this activity as
                // its callback.
                player.setup(MainActivity2.this, ((SurfaceView) findViewById(R.id.live_surface)).getHolder(),
                        MainActivity2.this, 1);
                player.play(room.streamUrl);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // close is called only while a session is open, because it dereferences session.
        if (session != null) {
            close(false);
        }
        // The shared player is destroyed here, while close only pauses it so a later room can
        // reuse it.
        VideoPlayerManager.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * A viewer's room has no camera of its own.
     */
    @Override
    public boolean setFlashLight(boolean flashLightOn) {
        return false;
    }

    @Override
    public void setBeautyFilterOn(boolean flag) {
    }

    @Override
    public void switchCamera() {
    }

    @Override
    public void sendText(String text, int sendType) {
        // Needs an open room, because session is null when no room is shown.
        session.sendText(text, sendType);
    }

    @Override
    public void sendLike() {
        session.sendLike();
    }

    /**
     * Leaves the room: the overlay resets, the stream pauses and the main screen shows again.
     */
    @Override
    public void close(boolean anchorMode) {
        session.leave();
        // Cleared so enterRoom and onDestroy see that no room is open and do not leave it a second
        // time.
        session = null;
        VideoPlayerManager.getInstance().pause();
        findViewById(R.id.room_container).setVisibility(View.GONE);
    }

    @Override
    public void onPlayerPrepared(IMediaPlayer player) {
        // Removes the cover once the player is prepared, showing the stream beneath it.
        findViewById(R.id.room_cover).setVisibility(View.GONE);
    }

    @Override
    public void onPlayError() {
        ToastUtil.showToast(R.string.live_play_error);
    }

    @Override
    public void onReload() {
        // Shows the cover again while the stream reloads, until the next onPlayerPrepared hides
        // it.
        findViewById(R.id.room_cover).setVisibility(View.VISIBLE);
    }
}
