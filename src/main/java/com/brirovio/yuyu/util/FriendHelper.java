package com.brirovio.yuyu.util;

import com.brirovio.yuyu.helper.UserSyncHelper;

/**
 * Keeps the user's relations with others current.
 */
public class FriendHelper {

    /**
     * Reads the logged-in user again from the server.
     */
    public void refresh() {
        UserSyncHelper.syncCurrentUser(null);
    }
}
