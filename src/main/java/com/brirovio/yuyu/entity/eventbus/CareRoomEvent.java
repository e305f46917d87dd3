package com.brirovio.yuyu.entity.eventbus;

/**
 * The room in view was followed (careFlag) or unfollowed elsewhere.
 */
public class CareRoomEvent {
    public boolean careFlag;

    public CareRoomEvent(boolean careFlag) {
        this.careFlag = careFlag;
    }
}
