package com.brirovio.yuyu.entity.eventbus;

/**
 * Asks the screens to refresh a part: 1 the unread badge, 2 the friend list, 18 the first follow.
 */
public class ViewControlEventBus {
    private final int evenType;

    public ViewControlEventBus(int evenType) {
        this.evenType = evenType;
    }

    public int getEvenType() {
        return evenType;
    }
}
