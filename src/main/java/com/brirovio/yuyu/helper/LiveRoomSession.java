package com.brirovio.yuyu.helper;

import android.view.ViewTreeObserver;

import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.base.BaseEntity.BaseResponse;
import com.brirovio.yuyu.entity.im.room.EnterRoomResult;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.ui.view.LiveAboveView;
import com.brirovio.yuyu.util.ToastUtil;

/**
 * One room open on a screen: it enters the room through the server, fills the overlay with it,
 * hands the room's pushes to the overlay, says texts and likes in it, and leaves it. A room it
 * could not enter is closed as the close button closes it.
 */
public class LiveRoomSession {

    public interface EnterCallback {
        void onEntered(EnterRoomResult room);
    }

    private final BaseActivity activity;
    private final LiveAboveView aboveView;
    private final RoomEventRelay relay;
    private final LiveAboveView.OperationListener listener;
    private final boolean anchorMode;
    private int roomId;
    private boolean entered;

    public LiveRoomSession(BaseActivity activity, LiveAboveView aboveView, boolean anchorMode, int livingType,
                           LiveAboveView.OperationListener listener) {
        this.activity = activity;
        this.aboveView = aboveView;
        relay = new RoomEventRelay(aboveView);
        this.listener = listener;
        this.anchorMode = anchorMode;
        aboveView.setAboveViewOperationListener(listener);
        aboveView.setAnchorMode(anchorMode);
        aboveView.setLivingType(livingType);
    }

    /**
     * Enters once the overlay is about to be drawn, since the overlay takes the room only after its
     * first draw.
     */
    public void enter(final int roomId, final String roomKey, final EnterCallback callback) {
        this.roomId = roomId;
        MessageLoader.setRoomId(roomId);
        relay.start();
        aboveView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                aboveView.getViewTreeObserver().removeOnPreDrawListener(this);
                request(roomKey, callback);
                return true;
            }
        });
        aboveView.invalidate();
    }

    private void request(String roomKey, final EnterCallback callback) {
        activity.addRequest(ActiveApi.enterRoom(roomId, roomKey, new HttpCallback<EnterRoomResult>() {
            @Override
            public void onSuccess(EnterRoomResult room) {
                aboveView.setEnterRoom(room);
                if (!room.httpRequestSuccess()) {
                    room.toastDetail();
                    listener.close(anchorMode);
                    return;
                }
                entered = true;
                aboveView.setRoomMaster(room.roomId, room.nickname);
                aboveView.setAnchorInfo(room.nickname, room.face, room.bonds, room.level);
                MessageLoader.loadMoreOnlineMembers(0);
                callback.onEntered(room);
            }

            @Override
            public void onFailure() {
                ToastUtil.showConnectError();
                listener.close(anchorMode);
            }
        }));
    }

    public void sendText(String text, int sendType) {
        ActiveApi.sendRoomText(roomId, text, sendType, reportFailure());
    }

    /**
     * A like the room took comes back as a heart.
     */
    public void sendLike() {
        ActiveApi.sendLike(roomId, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.httpRequestSuccess()) {
                    aboveView.addHeart(1);
                }
            }
        });
    }

    /**
     * Leaves the room; the server is asked only when the room was entered.
     */
    public void leave() {
        if (entered) {
            ActiveApi.leaveRoom(roomId, reportFailure());
        }
        relay.stop();
        aboveView.reset();
    }

    private static HttpCallback<BaseResponse> reportFailure() {
        return new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (!result.httpRequestSuccess()) {
                    result.toastDetail();
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showConnectError();
            }
        };
    }
}
