package com.brirovio.yuyu.entity.room;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The family anchor recommended in a room; live 1 while that anchor is live.
 */
public class RoomRecommendAnchorEntity extends BaseEntity.BaseResponse {
    public FamilyUser user;

    public static class FamilyUser {
        public int uid;
        public String nickname;
        public String face;
        public int live;
    }
}
