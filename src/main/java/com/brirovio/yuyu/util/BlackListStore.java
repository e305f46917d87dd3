package com.brirovio.yuyu.util;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The users the logged-in user blacklisted, with the profile shown in the blacklist, and the
 * uids changed since the list was last read.
 */
public class BlackListStore {

    private static final BlackListStore instance = new BlackListStore();
    private final Map<String, BlackUser> blackList = new LinkedHashMap<>();
    private final Set<String> changeSet = new LinkedHashSet<>();

    public static BlackListStore getInstance() {
        return instance;
    }

    public static class BlackUser {
        public int lev;
        public String uid;
        public String nickname;
        public String face;
        public int sex;
        public int age;
        public String constellation;
        public int level;
    }

    public synchronized void addToBlackList(int lev, String uid, String nickname, String face, int sex, int age,
                                            String constellation, int level) {
        BlackUser user = new BlackUser();
        user.lev = lev;
        user.uid = uid;
        user.nickname = nickname;
        user.face = face;
        user.sex = sex;
        user.age = age;
        user.constellation = constellation;
        user.level = level;
        blackList.put(uid, user);
        changeSet.add(uid);
    }

    /**
     * The user leaves the blacklist, back into the follow set of the id given.
     */
    public synchronized void removeFromBlackList(String uid, String setId) {
        blackList.remove(uid);
        changeSet.add(uid);
    }

    public synchronized Set<String> getChangeSet() {
        return changeSet;
    }

    public synchronized void clear() {
        blackList.clear();
        changeSet.clear();
    }
}
