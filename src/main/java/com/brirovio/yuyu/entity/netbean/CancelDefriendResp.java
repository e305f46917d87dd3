package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The answer to cancelling a blacklisting: the id of the follow set the user went back to.
 */
public class CancelDefriendResp extends BaseEntity.BaseResponse {
    public String setid;
}
