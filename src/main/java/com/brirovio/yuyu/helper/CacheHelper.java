/*
 * A single shared instance clears the user info cache, the black list store and the gift message
 * manager in one call, so none of them outlives the user.
 */
package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.base.UserInfoCache;
import com.brirovio.yuyu.manager.GiftMessageManager;
import com.brirovio.yuyu.util.BlackListStore;

/**
 * The logged-in user's caches, dropped together when the user leaves.
 */
public class CacheHelper {

    private static final CacheHelper instance = new CacheHelper();

    public static CacheHelper getInstance() {
        return instance;
    }

    public void clear() {
        UserInfoCache.getInstance().clear();
        BlackListStore.getInstance().clear();
        GiftMessageManager.getInstance().clear();
    }
}
