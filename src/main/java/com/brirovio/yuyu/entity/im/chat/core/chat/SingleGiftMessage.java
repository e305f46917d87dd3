/*
 * Carries the recipient, gift id, count and greeting alongside the id and time from
 * SingleBaseMessage; all fields are final and set once in the constructor.
 */
package com.brirovio.yuyu.entity.im.chat.core.chat;

import com.brirovio.yuyu.entity.im.chat.core.base.SingleBaseMessage;

/**
 * A number of one gift sent to a user, with a greeting.
 */
public class SingleGiftMessage extends SingleBaseMessage {
    private final String toUid;
    private final int giftId;
    private final int num;
    private final String content;

    /**
     * Nothing checks the values; a zero or negative num is kept as given.
     */
    public SingleGiftMessage(String toUid, int giftId, int num, String content) {
        this.toUid = toUid;
        this.giftId = giftId;
        this.num = num;
        this.content = content;
    }

    public String getToUid() {
        return toUid;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getNum() {
        return num;
    }

    public String getContent() {
        return content;
    }
}
