/*
 * Keeps the chat gift messages in memory, grouped by the receiving uid, in one shared instance.
 * Every method is synchronized on that instance, so adds, reads and clear from different threads
 * do not interleave.
 */
package com.brirovio.yuyu.manager;

import com.brirovio.yuyu.entity.im.chat.core.chat.SingleGiftMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The gifts sent to each user in chat, by the user's uid.
 */
public class GiftMessageManager {

    private static final GiftMessageManager instance = new GiftMessageManager();
    /**
     * LinkedHashMap keeps the uids in the order their first gift arrived.
     */
    private final Map<String, List<SingleGiftMessage>> gifts = new LinkedHashMap<>();

    public static GiftMessageManager getInstance() {
        return instance;
    }

    public synchronized void addGiftMessage(String toUid, SingleGiftMessage message) {
        List<SingleGiftMessage> list = gifts.get(toUid);
        // The first gift to a uid creates its list.
        if (list == null) {
            list = new ArrayList<>();
            gifts.put(toUid, list);
        }
        list.add(message);
    }

    public synchronized List<SingleGiftMessage> getGiftMessages(String toUid) {
        List<SingleGiftMessage> list = gifts.get(toUid);
        // Hands out a copy, so callers can neither change the stored list nor see it change under
        // them. An unknown uid gets a new empty list.
        return list == null ? new ArrayList<SingleGiftMessage>() : new ArrayList<>(list);
    }

    public synchronized void clear() {
        gifts.clear();
    }
}
