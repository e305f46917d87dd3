package com.brirovio.yuyu.surface_animation.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.surface_animation.util.AnimationLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sprite showing an image from the app's assets.
 */
public class ImageSprite extends Sprite {

    public ImageSprite() {
    }

    public ImageSprite(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Decodes the asset as this sprite's bitmap and takes its size; a missing asset leaves none.
     */
    public void loadImage(String path) {
        bitmap = decodeAsset(path);
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    /**
     * The asset's bitmap at full size; null when it cannot be read.
     */
    public static Bitmap decodeAsset(String path) {
        try (InputStream in = YzApplication.appContext.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            AnimationLog.log("cannot read asset " + path + ": " + e);
            return null;
        }
    }
}
