package com.brirovio.yuyu.entity.im.room;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The answer to entering a room: the room, its anchor (owner, nickname, face, level), the
 * viewer's relation to it, its people and patron counts, and the stream to play.
 */
public class EnterRoomResult extends BaseEntity.BaseResponse {
    public int roomId;
    public int owner;
    public String nickname;
    public String face;
    public int level;
    public int num;
    public int bonds;
    public int guard;
    public boolean liked;
    public boolean liveControl;
    public int hasfamily;
    public String streamUrl;
}
