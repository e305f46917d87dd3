package com.brirovio.yuyu.entity.eventbus;

/**
 * The user's own profile changed: 200 avatar, 201 nickname, 202 sex and age, 203 address, 206 sex.
 */
public class EditInfoEvent {
    public int eventType;

    public EditInfoEvent(int eventType) {
        this.eventType = eventType;
    }
}
