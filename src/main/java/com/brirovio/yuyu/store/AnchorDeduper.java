package com.brirovio.yuyu.store;

/**
 * An anchor recommendation, seen once: by its JSON and server time.
 */
public class AnchorDeduper extends Deduper {

    private static final AnchorDeduper instance = new AnchorDeduper();

    private AnchorDeduper() {
        super("anchor_seen_");
    }

    public static AnchorDeduper getInstance() {
        return instance;
    }

    public boolean save(String json, long timer) {
        return firstSeen(timer + json);
    }
}
