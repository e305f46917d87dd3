/*
 * Caches sprite bitmaps by a one-letter name in a lazily made single instance. Each named getter
 * decodes "gift_effect/sprites/sprite_<name>.png" on its first call and returns the kept bitmap
 * after that.
 */
package com.brirovio.yuyu.ui.view.giftanimation.sprites;

import android.graphics.Bitmap;

import com.brirovio.yuyu.surface_animation.base.ImageSprite;

import java.util.HashMap;
import java.util.Map;

/**
 * The bitmaps the SpriteBitmap sprites share, decoded from gift_effect/sprites on first use and
 * kept.
 */
public class BitmapBank {

    private static final String PATH = "gift_effect/sprites/sprite_";

    private static BitmapBank instance;

    /**
     * Only successful decodes are stored, so a failed one is tried again on the next call.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    public static BitmapBank getInstance() {
        if (instance == null) {
            instance = new BitmapBank();
        }
        return instance;
    }

    /**
     * Reads gift_effect/sprites/sprite_c.png; the other getters differ only in the letter.
     */
    public Bitmap getBitmapC() {
        return getBitmap("c");
    }

    public Bitmap getBitmapD() {
        return getBitmap("d");
    }

    public Bitmap getBitmapE() {
        return getBitmap("e");
    }

    public Bitmap getBitmapF() {
        return getBitmap("f");
    }

    public Bitmap getBitmapG() {
        return getBitmap("g");
    }

    /**
     * Null when the asset cannot be read; nothing is kept then.
     */
    private Bitmap getBitmap(String name) {
        Bitmap b = bitmaps.get(name);
        if (b == null) {
            b = ImageSprite.decodeAsset(PATH + name + ".png");
            if (b != null) {
                bitmaps.put(name, b);
            }
        }
        return b;
    }
}
