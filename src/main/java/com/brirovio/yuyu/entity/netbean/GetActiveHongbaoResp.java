package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The answer to opening a room red packet: the diamonds it gave, and the opener's diamonds after.
 */
public class GetActiveHongbaoResp extends BaseEntity.BaseResponse {
    public int num;
    public Cv cv;

    public static class Cv {
        public int diamond;
    }
}
