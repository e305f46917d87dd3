package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

import java.util.List;

/**
 * A room red packet's receivers, and a title that sums them up.
 */
public class RoomHongbaoDetailResp extends BaseEntity.BaseResponse {
    public String title;
    public List<GetterUser> info;

    public static class GetterUser {
        public String nickname;
        public String face;
        public int num;
    }
}
