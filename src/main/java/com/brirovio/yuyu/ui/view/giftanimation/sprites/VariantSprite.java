package com.brirovio.yuyu.ui.view.giftanimation.sprites;

import com.brirovio.yuyu.surface_animation.base.Sprite;

/**
 * A pooled sprite of one of three variants, 0 to 2, fixed when SpriteFactory makes it.
 */
public class VariantSprite extends Sprite {

    private final int variant;

    public VariantSprite(int variant) {
        this.variant = variant;
    }

    public int getVariant() {
        return variant;
    }
}
