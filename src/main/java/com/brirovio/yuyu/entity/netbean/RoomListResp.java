package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

import java.util.List;

/**
 * One page of live rooms.
 */
public class RoomListResp extends BaseEntity.BaseResponse {

    public List<RoomEntity> rooms;

    /**
     * A live room; its id is its anchor's uid.
     */
    public static class RoomEntity {
        public int roomId;
        public String nickname;
        public String title;
        public String pic;
        public String face;
        public int online;
        public int livingType;
        public String roomKey;
    }
}
