package com.brirovio.yuyu.entity.im.room;

/**
 * A gift was given in the room (cid 2005, extend1 2004).
 */
public class PushSendGift {
    public int gid;
    public int num;
    public GiftUser fromuser;
    public GiftUser touser;

    public static class GiftUser {
        public String uid;
        public String nickname;
        public String face;
        public int level;
        public int isnew;
    }
}
