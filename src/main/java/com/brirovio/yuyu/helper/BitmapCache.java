package com.brirovio.yuyu.helper;

import android.graphics.Bitmap;

/**
 * A store of bitmaps by their url.
 */
public abstract class BitmapCache {

    public abstract void put(String url, Bitmap bitmap);

    public abstract Bitmap get(String url);
}
