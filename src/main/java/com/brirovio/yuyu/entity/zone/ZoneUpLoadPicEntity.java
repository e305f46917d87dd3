package com.brirovio.yuyu.entity.zone;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The answer to a picture upload: the stored picture's path on the server.
 */
public class ZoneUpLoadPicEntity extends BaseEntity.BaseResponse {
    private String path;

    public String getPath() {
        return path;
    }
}
