package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

import java.util.List;

/**
 * The answer to sending a gift: the changed balance (diamond or coin, whichever paid) and the
 * gifts the sender still holds.
 */
public class SendGiftResp extends BaseEntity.BaseResponse {
    public Cv cv;
    public List<GiftEntity> gifts;

    public static class Cv {
        public Changed changed;
    }

    public static class Changed {
        public Integer diamond;
        public Integer coin;
    }

    public static class GiftEntity {
        public int gid;
        public int num;
    }
}
