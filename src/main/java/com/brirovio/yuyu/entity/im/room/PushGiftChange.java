package com.brirovio.yuyu.entity.im.room;

/**
 * The anchor's totals after a gift in the room: the gold it brought, the patron bonds now and the
 * guard level.
 */
public class PushGiftChange {
    public int guard;
    public int gold;
    public int bonds;
}
