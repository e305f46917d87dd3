package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

import java.io.Serializable;

/**
 * The answer to creating a live: the room it opened in; livingtype 0 video, 1 audio.
 */
public class AnchorCreateLive extends BaseEntity.BaseResponse implements Serializable {
    public int roomId;
    public String title;
    public int livingtype;
}
