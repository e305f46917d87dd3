/*
 * Reuses released objects last in, first out, and calls create only when none are free. The free
 * list grows with each release and has no cap. Objects come back unchanged and nothing stops one
 * being released twice, so callers must reset each object they get from alloc.
 */
package com.brirovio.yuyu.surface_animation.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out released objects again before creating new ones.
 */
public abstract class ObjectPool {

    private final List<Object> free = new ArrayList<Object>();

    protected abstract Object create();

    public Object alloc() {
        if (free.isEmpty()) {
            return create();
        }
        return free.remove(free.size() - 1);
    }

    public void release(Object object) {
        free.add(object);
    }
}
