package com.brirovio.yuyu.entity.eventbus;

/**
 * A room-related change of the given type, with its object (for 16, a remark name).
 */
public class RoomEvent {
    public int eventType;
    public Object obj;

    public RoomEvent(int eventType, Object obj) {
        this.eventType = eventType;
        this.obj = obj;
    }
}
