package com.brirovio.yuyu.surface_animation.base;

import java.util.List;

/**
 * Makes and moves sprites frame by frame.
 */
public interface Emitter {

    /**
     * Advances one frame; returns the sprites still live.
     */
    List<Sprite> update();
}
