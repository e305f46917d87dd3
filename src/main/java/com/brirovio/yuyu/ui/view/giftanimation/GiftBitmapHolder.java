package com.brirovio.yuyu.ui.view.giftanimation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brirovio.yuyu.surface_animation.base.ImageSprite;
import com.brirovio.yuyu.ui.view.giftanimation.assets.GiftAssetPaths;

import java.util.HashMap;
import java.util.Map;

/**
 * SequenceSprite's frame bitmaps by key, decoded from the assets GiftAssetPaths names and kept.
 */
public class GiftBitmapHolder {

    private static GiftBitmapHolder instance;

    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    public static GiftBitmapHolder getInstance() {
        if (instance == null) {
            instance = new GiftBitmapHolder();
        }
        return instance;
    }

    /**
     * Keys: 1-i intro frame i, 2-j burst frame j, 3-i rear frame i, 4-i-j rear frame i with burst
     * frame j drawn centred on it. Null for other keys and for frames that cannot be read, which
     * are not kept.
     */
    public Bitmap loadBitmap(String key) {
        Bitmap b = bitmaps.get(key);
        if (b == null) {
            b = decodeFrame(key.split("-"));
            if (b != null) {
                bitmaps.put(key, b);
            }
        }
        return b;
    }

    private Bitmap decodeFrame(String[] parts) {
        switch (parts[0]) {
            case "1":
                return ImageSprite.decodeAsset(GiftAssetPaths.getIntroFrame(Integer.parseInt(parts[1])));
            case "2":
                return ImageSprite.decodeAsset(GiftAssetPaths.getBurstFrame(Integer.parseInt(parts[1])));
            case "3":
                return ImageSprite.decodeAsset(GiftAssetPaths.getRearFrame(Integer.parseInt(parts[1])));
            case "4":
                return overlay(loadBitmap("3-" + parts[1]), loadBitmap("2-" + parts[2]));
            default:
                return null;
        }
    }

    private Bitmap overlay(Bitmap rear, Bitmap burst) {
        if (rear == null || burst == null) {
            return null;
        }
        Bitmap out = rear.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmap(burst, (rear.getWidth() - burst.getWidth()) / 2f,
                (rear.getHeight() - burst.getHeight()) / 2f, null);
        return out;
    }
}
