/*
 * Connects a LiveAboveView to the EventBus. start registers this relay and stop unregisters it.
 * Between the two calls, EventBus delivers each posted event of a handled type to the
 * onEventMainThread method whose parameter matches it, on the main thread, and that method makes
 * one call on the overlay.
 */
package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.entity.im.room.GetAllOnlineMember;
import com.brirovio.yuyu.entity.im.room.PushGiftChange;
import com.brirovio.yuyu.entity.im.room.PushSendGift;
import com.brirovio.yuyu.entity.im.room.PushSomeoneEnterRoom;
import com.brirovio.yuyu.entity.im.room.msg.TextRoomMessage;
import com.brirovio.yuyu.entity.room.LeaveRoomResult;
import com.brirovio.yuyu.ui.view.LiveAboveView;

import de.greenrobot.event.EventBus;

/**
 * Hands the room's pushes, as EventBus posts them, to the room's overlay while the room is open.
 */
public class RoomEventRelay {

    private final LiveAboveView aboveView;

    public RoomEventRelay(LiveAboveView aboveView) {
        this.aboveView = aboveView;
    }

    /**
     * Until stop runs, the default bus holds this relay, and through it the overlay.
     */
    public void start() {
        EventBus.getDefault().register(this);
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus chooses among these methods by the class of the posted object. An event of any
     * other type never reaches this relay.
     */
    public void onEventMainThread(PushSomeoneEnterRoom enter) {
        aboveView.onUserEnter(enter);
    }

    public void onEventMainThread(LeaveRoomResult leave) {
        aboveView.onUserLeave(leave);
    }

    public void onEventMainThread(TextRoomMessage speech) {
        aboveView.addChatMessage(speech, true);
    }

    public void onEventMainThread(PushSendGift gift) {
        aboveView.showGiftAnimation(gift);
    }

    public void onEventMainThread(PushGiftChange change) {
        aboveView.onGiftChange(change);
    }

    /**
     * Only the event's users list reaches the overlay.
     */
    public void onEventMainThread(GetAllOnlineMember members) {
        aboveView.setOnlineMember(members.users);
    }
}
