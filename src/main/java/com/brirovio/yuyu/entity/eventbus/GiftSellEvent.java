package com.brirovio.yuyu.entity.eventbus;

/**
 * Gifts were sold; 400 means the balances changed.
 */
public class GiftSellEvent {
    public int eventType;

    public GiftSellEvent(int eventType) {
        this.eventType = eventType;
    }
}
