package com.brirovio.yuyu.store;

/**
 * An official message, seen once: by its JSON and server time.
 */
public class MessageDeduper extends Deduper {

    private static final MessageDeduper instance = new MessageDeduper();

    private MessageDeduper() {
        super("msg_seen_");
    }

    public static MessageDeduper getInstance() {
        return instance;
    }

    public boolean save(String json, long timer) {
        return firstSeen(timer + json);
    }
}
