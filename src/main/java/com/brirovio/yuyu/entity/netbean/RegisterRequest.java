package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The answer to a registration, by phone or by a sign-in platform.
 */
public class RegisterRequest extends BaseEntity.BaseResponse {
}
