package com.brirovio.yuyu.entity.eventbus;

/**
 * A one-to-one chat change of the given type; for 1, no object means the user was blacklisted and
 * an object (the set id) that the blacklisting was cancelled.
 */
public class SingleChatEvent {
    public int type;
    public Object obj;

    public SingleChatEvent(int type) {
        this.type = type;
    }

    public SingleChatEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }
}
