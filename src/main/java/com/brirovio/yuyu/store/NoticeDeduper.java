package com.brirovio.yuyu.store;

/**
 * A notice, seen once: by its msgid.
 */
public class NoticeDeduper extends Deduper {

    private static final NoticeDeduper instance = new NoticeDeduper();

    private NoticeDeduper() {
        super("notice_seen_");
    }

    public static NoticeDeduper getInstance() {
        return instance;
    }

    /**
     * The JSON and time are those of the notice whose msgid is given; the msgid alone tells a
     * repeat.
     */
    public boolean save(String json, long timer, String msgid) {
        return firstSeen(msgid);
    }
}
