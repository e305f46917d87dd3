package com.brirovio.yuyu.entity.im.room.msg;

/**
 * A line of the room's chat that the room itself says.
 */
public class TipsMsg {
    public String content;

    public TipsMsg(String content) {
        this.content = content;
    }
}
