package com.brirovio.yuyu.surface_animation.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Sprites placed from the group's corner and turned with it; the group's rotation is measured
 * from its base angle.
 */
public class SpriteGroup extends Sprite {

    private final List<Sprite> sprites = new ArrayList<Sprite>();
    private float baseAngle;

    public void addSprite(Sprite sprite) {
        sprites.add(sprite);
    }

    public void removeSprite(Sprite sprite) {
        sprites.remove(sprite);
    }

    /**
     * The sprites in the order they are drawn.
     */
    public List<Sprite> getSprites() {
        return sprites;
    }

    public void setBaseAngle(float baseAngle) {
        this.baseAngle = baseAngle;
    }
}
