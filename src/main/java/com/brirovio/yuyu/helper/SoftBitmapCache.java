/*
 * Caches bitmaps by URL through soft references, so the garbage collector may reclaim them.
 */
package com.brirovio.yuyu.helper;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftBitmapCache extends BitmapCache {
    private HashMap<String, SoftReference<Bitmap>> cacheMap = new HashMap<>();

    @Override
    public void put(String url, Bitmap bitmap) {
        cacheMap.put(url, new SoftReference<>(bitmap));
    }

    @Override
    public Bitmap get(String url) {
        SoftReference<Bitmap> reference = cacheMap.get(url);
        // Null means the URL was either never cached or its bitmap was already reclaimed.
        return reference == null ? null : reference.get();
    }
}
