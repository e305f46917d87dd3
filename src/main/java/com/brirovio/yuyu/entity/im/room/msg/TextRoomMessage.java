package com.brirovio.yuyu.entity.im.room.msg;

/**
 * A user spoke in the room (cid 2005, extend1 2003); danmu 1 also flies across the screen.
 */
public class TextRoomMessage {
    public String uid;
    public String nickname;
    public int level;
    public String content;
    public int danmu;

    @Override
    public String toString() {
        return nickname + ": " + content;
    }
}
