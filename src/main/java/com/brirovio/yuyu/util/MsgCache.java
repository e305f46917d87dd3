package com.brirovio.yuyu.util;

import com.brirovio.yuyu.entity.im.chat.core.base.SingleBaseMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chat messages held in memory, by message id, and the conversations, by their key.
 */
public class MsgCache {

    private static final MsgCache instance = new MsgCache();
    private final Map<String, SingleBaseMessage> messageMap = new LinkedHashMap<>();
    private final Map<String, ChatDataManager.ChatSession> sessionMap = new LinkedHashMap<>();

    public static MsgCache getInstance() {
        return instance;
    }

    public Map<String, SingleBaseMessage> getMessageMap() {
        return messageMap;
    }

    public Map<String, ChatDataManager.ChatSession> getSessionMap() {
        return sessionMap;
    }
}
