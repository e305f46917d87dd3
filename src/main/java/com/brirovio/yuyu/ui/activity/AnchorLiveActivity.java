/*
 * Runs the anchor's side of a live room. onCreate builds the camera on the preview surface, binds
 * a LiveRoomSession in anchor mode to the overlay, and enters the room named by anchorCreateLive.
 * The camera preview starts only after the room is entered. The overlay's operations come back
 * through the listener methods: camera controls go to the camera, and text and likes go to the
 * session.
 */
package com.brirovio.yuyu.ui.activity;

import android.os.Bundle;
import android.view.SurfaceView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.im.room.EnterRoomResult;
import com.brirovio.yuyu.entity.netbean.AnchorCreateLive;
import com.brirovio.yuyu.helper.LiveRoomSession;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.ui.view.LiveAboveView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import camera.LiveCamera;

/**
 * The anchor's own live room, for the live just created: the camera's preview under the room's
 * overlay in anchor mode, whose camera menu works the camera.
 */
@EActivity
public class AnchorLiveActivity extends BaseActivity implements LiveAboveView.OperationListener {

    /**
     * Must be present when onCreate runs, which reads its livingtype and roomId; if it is null,
     * creation throws a NullPointerException.
     */
    @Extra
    AnchorCreateLive anchorCreateLive;

    protected LiveCamera camera;
    protected LiveAboveView aboveView;
    private LiveRoomSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_live);
        camera = new LiveCamera(((SurfaceView) findViewById(R.id.camera_preview)).getHolder());
        aboveView = (LiveAboveView) findViewById(R.id.live_above);
        session = new LiveRoomSession(this, aboveView, true, anchorCreateLive.livingtype, this);
        session.enter(anchorCreateLive.roomId, null, new LiveRoomSession.EnterCallback() {
            @Override
            public void onEntered(EnterRoomResult room) {
                // The preview waits for the enter callback, so the camera does not show before the
                // room exists.
                camera.startPreview();
            }
        });
    }

    @Override
    public boolean setFlashLight(boolean flashLightOn) {
        return camera.setFlashLight(flashLightOn);
    }

    @Override
    public void setBeautyFilterOn(boolean flag) {
        camera.setBeautyFilter(flag);
    }

    @Override
    public void switchCamera() {
        camera.switchCamera();
    }

    @Override
    public void sendText(String text, int sendType) {
        session.sendText(text, sendType);
    }

    @Override
    public void sendLike() {
        session.sendLike();
    }

    /**
     * Ends the live: the server stops it, the room is left and the screen closes.
     */
    @Override
    public void close(boolean anchorMode) {
        // Order is ActiveApi.stopLiveHeart, then leaving the session, then finishing; the
        // anchorMode argument is not used.
        ActiveApi.stopLiveHeart();
        session.leave();
        finish();
    }
}
