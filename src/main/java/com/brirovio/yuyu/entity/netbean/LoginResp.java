package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The answer to a login: the user's uid, the session token and the IM server's address.
 */
public class LoginResp extends BaseEntity.BaseResponse {
    public String uid;
    public String token;
    public String imIp;
    public int imPort;
}
