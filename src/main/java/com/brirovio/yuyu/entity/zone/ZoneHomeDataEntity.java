package com.brirovio.yuyu.entity.zone;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The server's answer with a zone.
 */
public class ZoneHomeDataEntity extends BaseEntity.BaseResponse {
    private ZoneDataEntity data;

    public ZoneDataEntity getData() {
        return data;
    }
}
