package com.brirovio.yuyu.entity.room;

import com.brirovio.yuyu.base.BaseEntity;

import java.util.List;

/**
 * The members of the room anchor's family.
 */
public class RoomFamilyMemberEntity extends BaseEntity.BaseResponse {
    public List<RoomRecommendAnchorEntity.FamilyUser> list;
}
