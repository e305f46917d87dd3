package com.brirovio.yuyu.entity.eventbus;

/**
 * The account changed; 603 means its balances are to be read again.
 */
public class UpdateAccountEvent {
    public int eventType;

    public UpdateAccountEvent(int eventType) {
        this.eventType = eventType;
    }
}
