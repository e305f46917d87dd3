package com.brirovio.yuyu.entity.room;

/**
 * A user left the room (cid 2005, extend1 2002); num is the room's people count now.
 */
public class LeaveRoomResult {
    public int num;
    public String uid;
}
