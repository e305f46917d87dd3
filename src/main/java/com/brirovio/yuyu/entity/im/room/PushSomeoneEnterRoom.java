package com.brirovio.yuyu.entity.im.room;

/**
 * A user entered the room (cid 2005, extend1 2001); num is the room's people count now.
 */
public class PushSomeoneEnterRoom {
    public int num;
    public GetAllOnlineMember.UsersEntity user;
}
