package com.brirovio.yuyu.entity.eventbus;

import com.brirovio.yuyu.entity.netbean.SendGiftResp;

import java.util.List;

/**
 * The gifts the user holds changed (1001 after a gift was sent); gifts is the new list.
 */
public class ReFreshGiftListEvent {
    public int eventType;
    public List<SendGiftResp.GiftEntity> gifts;

    public ReFreshGiftListEvent(int eventType, List<SendGiftResp.GiftEntity> gifts) {
        this.eventType = eventType;
        this.gifts = gifts;
    }
}
