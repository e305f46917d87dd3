package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The server's answer on the logged-in user: the user, and the keys of the chat session.
 */
public class SyncMeResp extends BaseEntity.BaseResponse {

    public UserEntity user;
    public long accountid;
    public String sessionkey;

    public static class UserEntity {
        public long uid;
        public String nickname;
        public String face;
        public int sex;
        public int age;
        public int level;
        public int lev;
        public int diamond;
        public int gold;
        public String addr;
        public int citycode;

        public int getCityCode() {
            return citycode;
        }
    }
}
