package com.brirovio.yuyu.util;

import com.brirovio.yuyu.entity.eventbus.ViewControlEventBus;
import com.brirovio.yuyu.entity.im.chat.core.base.SingleBaseMessage;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleContentMessage;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleGiftMessage;
import com.brirovio.yuyu.entity.im.msgpush.PushInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The message list: a conversation per user (the system's is "1000") and an item per pushed
 * message, newest first, with their unread counts. A change of the unread total posts
 * ViewControlEventBus(1).
 */
public class ChatDataManager {

    private static final ChatDataManager instance = new ChatDataManager();
    private final List<ChatSession> chatList = new ArrayList<>();

    public static ChatDataManager getInstance() {
        return instance;
    }

    /**
     * One conversation or pushed item of the list.
     */
    public static class ChatSession {
        public String key;
        public String lastContent;
        public long time;
        public int unread;
        public final List<SingleBaseMessage> messages = new ArrayList<>();
    }

    /**
     * A message to or from a user; one not yet read counts as unread.
     */
    public void addMessage(SingleBaseMessage message, boolean read) {
        String uid = message instanceof SingleGiftMessage ? ((SingleGiftMessage) message).getToUid()
                : ((SingleContentMessage) message).getTouid();
        add(uid, message, read);
    }

    public void addSystemMessage(SingleBaseMessage message, boolean read) {
        add("1000", message, read);
    }

    private void add(String key, SingleBaseMessage message, boolean read) {
        MsgCache.getInstance().getMessageMap().put(message.getMsgid(), message);
        ChatSession session = session(key, message.getTime(), read);
        session.messages.add(message);
        if (message instanceof SingleContentMessage) {
            session.lastContent = ((SingleContentMessage) message).getContent();
        }
    }

    /**
     * A pushed message as an unread item of its own, ordered by the given time.
     */
    public void addPushInfo(PushInfo pushInfo, long time) {
        if (pushInfo != null) {
            session("push_" + pushInfo.pushid, time, false).lastContent = pushInfo.content;
        }
    }

    private ChatSession session(String key, long time, boolean read) {
        Map<String, ChatSession> sessions = MsgCache.getInstance().getSessionMap();
        ChatSession session = sessions.get(key);
        if (session == null) {
            session = new ChatSession();
            session.key = key;
            sessions.put(key, session);
        }
        chatList.remove(session);
        chatList.add(0, session);
        session.time = time;
        if (!read) {
            session.unread++;
            EventBus.getDefault().post(new ViewControlEventBus(1));
        }
        return session;
    }

    public List<ChatSession> getChatList() {
        return chatList;
    }

    public int getUnreadCount() {
        int unread = 0;
        for (ChatSession session : chatList) {
            unread += session.unread;
        }
        return unread;
    }
}
