/*
 * Image sprite showing the cupid heart image, loaded at construction, with an active flag and an
 * integer variant that callers set and read; this class never acts on either.
 */
package com.brirovio.yuyu.ui.view.giftanimation.effect.cupid;

import com.brirovio.yuyu.surface_animation.base.ImageSprite;

public class CupidHeart extends ImageSprite {    
    private boolean active;    
    private int variant;

    public CupidHeart() {
        loadHeartImage();
    }

    private void loadHeartImage() {
        loadImage("gift_effect/cupid/icon_cupid_heart.png");
    }

    public int getVariant() {
        return variant;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean val) {
        active = val;
    }
}
