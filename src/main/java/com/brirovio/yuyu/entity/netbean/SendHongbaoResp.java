package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The answer to sending a red packet: the sender's coins after it, and the packet's id.
 */
public class SendHongbaoResp extends BaseEntity.BaseResponse {
    public SendGiftResp.Cv cv;
    public String bonusid;
}
