package com.brirovio.yuyu.core;

import com.brirovio.yuyu.ui.view.giftanimation.redpacket.HongbaoBitmapCache;

/**
 * Frees the memory the app holds for its effects.
 */
public class AppCleaner {

    public static void release() {
        HongbaoBitmapCache.getInstance().evictAll();
    }
}
