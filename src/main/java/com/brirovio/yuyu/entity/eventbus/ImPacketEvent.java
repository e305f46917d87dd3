package com.brirovio.yuyu.entity.eventbus;

/**
 * A packet from the IM server for the screens that answer its cid, with its JSON and time.
 */
public class ImPacketEvent {
    public final int cid;
    public final String json;
    public final long timer;

    public ImPacketEvent(int cid, String json, long timer) {
        this.cid = cid;
        this.json = json;
        this.timer = timer;
    }
}
