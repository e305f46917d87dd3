package com.brirovio.yuyu.entity.im.room;

import com.brirovio.yuyu.base.BaseEntity;

import java.util.List;

/**
 * The users in a room, one page of them.
 */
public class GetAllOnlineMember extends BaseEntity.BaseResponse {
    public List<UsersEntity> users;

    public static class UsersEntity {
        public String uid;
        public String nickname;
        public String face;
        public int level;
        public long enterTime;
    }
}
