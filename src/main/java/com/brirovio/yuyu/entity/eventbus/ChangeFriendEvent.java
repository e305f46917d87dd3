package com.brirovio.yuyu.entity.eventbus;

/**
 * A friend changed: 500 the friend is gone, 501 the remark name changed.
 */
public class ChangeFriendEvent {
    public int eventType;
    private final String remarkName;

    public ChangeFriendEvent(int eventType, String remarkName) {
        this.eventType = eventType;
        this.remarkName = remarkName;
    }

    public String getRemarkName() {
        return remarkName;
    }
}
