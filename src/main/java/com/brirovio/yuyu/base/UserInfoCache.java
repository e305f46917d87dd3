/*
 * One shared instance holds a concurrent map, so threads may store and read users at once; clear
 * empties it wholesale.
 */
package com.brirovio.yuyu.base;

import com.brirovio.yuyu.entity.netbean.SyncOthersResp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The other users last read from the server, by uid.
 */
public class UserInfoCache {

    private static final UserInfoCache instance = new UserInfoCache();
    private final Map<String, SyncOthersResp.OtherUser> otherUsers = new ConcurrentHashMap<>();

    public static UserInfoCache getInstance() {
        return instance;
    }

    public void cacheOtherUser(String uid, SyncOthersResp.OtherUser user) {
        // A later entry for the same uid replaces the earlier one; a null uid or user throws
        // NullPointerException.
        otherUsers.put(uid, user);
    }

    public SyncOthersResp.OtherUser getOtherUser(String uid) {
        return otherUsers.get(uid);
    }

    public void clear() {
        otherUsers.clear();
    }
}
