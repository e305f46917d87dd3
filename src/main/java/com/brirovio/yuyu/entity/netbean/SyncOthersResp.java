/*
 * Holds another user's public profile from the server's answer, without the balances, address or
 * session keys that the logged-in user's answer carries.
 */
package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The server's answer on another user.
 */
public class SyncOthersResp extends BaseEntity.BaseResponse {

    public OtherUser user;

    public static class OtherUser {
        public long uid;
        public String nickname;
        public String face;
        public int sex;
        public int age;
        public int level;
        public int lev;
    }
}
