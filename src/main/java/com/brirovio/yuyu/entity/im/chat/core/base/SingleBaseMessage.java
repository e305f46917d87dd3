package com.brirovio.yuyu.entity.im.chat.core.base;

import java.util.UUID;

/**
 * A one-to-one chat message: its own id and the time it was made.
 */
public class SingleBaseMessage {
    private final String msgid = UUID.randomUUID().toString();
    private final long time = System.currentTimeMillis();

    public String getMsgid() {
        return msgid;
    }

    public long getTime() {
        return time;
    }
}
