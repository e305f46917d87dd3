package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.entity.eventbus.ImPacketEvent;
import com.brirovio.yuyu.entity.im.room.PushGiftChange;
import com.brirovio.yuyu.entity.im.room.PushSendGift;
import com.brirovio.yuyu.entity.im.room.PushSomeoneEnterRoom;
import com.brirovio.yuyu.entity.im.room.msg.TextRoomMessage;
import com.brirovio.yuyu.entity.room.LeaveRoomResult;
import com.brirovio.yuyu.util.JsonUtil;

import de.greenrobot.event.EventBus;

/**
 * The IM server's room messages: a user's entry, leaving, speech and gift (with the gift change)
 * go on to the room screen as their entities; the others as an ImPacketEvent with their cid.
 */
public class AnchorMessageHandler {

    private static void post(int cid, String json, long timer) {
        EventBus.getDefault().post(new ImPacketEvent(cid, json, timer));
    }

    public static void handleUserEnter(String json, long timer) {
        EventBus.getDefault().post(JsonUtil.fromJson(PushSomeoneEnterRoom.class, json));
    }

    public static void handleUserLeave(String json, long timer) {
        EventBus.getDefault().post(JsonUtil.fromJson(LeaveRoomResult.class, json));
    }

    public static void handleUserSpeech(String json, long timer) {
        EventBus.getDefault().post(JsonUtil.fromJson(TextRoomMessage.class, json));
    }

    /**
     * A gift packet also carries the anchor's totals after the gift, posted as a PushGiftChange.
     */
    public static void handleUserGift(String json, long timer) {
        EventBus.getDefault().post(JsonUtil.fromJson(PushSendGift.class, json));
        EventBus.getDefault().post(JsonUtil.fromJson(PushGiftChange.class, json));
    }

    public static void handleTopicEndBySender(String json, long timer) {
        post(2019, json, timer);
    }

    public static void handleTopicEndByReceiver(String json, long timer) {
        post(2020, json, timer);
    }

    public static void handleTopicAccepted(String json, long timer) {
        post(2021, json, timer);
    }

    public static void handleApplyRsp(String json, long timer) {
        post(2012, json, timer);
    }

    public static void handleApplyHandleRsp(String json, long timer) {
        post(2017, json, timer);
    }

    public static void handleSpeakInviteRsp(String json, long timer) {
        post(2034, json, timer);
    }

    public static void handleInviteHandleReq(String json, long timer) {
        post(2023, json, timer);
    }

    public static void handleInviteHandleRsp(String json, long timer) {
        post(2006, json, timer);
    }

    public static void handleMenuCleanRsp(String json, long timer) {
        post(2036, json, timer);
    }
}
