package com.brirovio.yuyu.store;

import com.brirovio.yuyu.util.ConfigStore;
import com.brirovio.yuyu.util.UrlFileNames;

/**
 * Remembers, in ConfigStore, the messages already seen, so that a repeat is told apart.
 */
abstract class Deduper {

    private final String prefix;

    Deduper(String prefix) {
        this.prefix = prefix;
    }

    /**
     * True the first time the identity is given, false after.
     */
    protected boolean firstSeen(String identity) {
        String key = prefix + UrlFileNames.getFileName(identity);
        if (ConfigStore.getBoolean(key)) {
            return false;
        }
        ConfigStore.putBoolean(key, true);
        return true;
    }
}
