package com.brirovio.yuyu.entity.im.chat.core.chat;

/**
 * An expression, by its key, with its text.
 */
public class SingleExpressionMessage extends SingleContentMessage {
    private final String emojiKey;

    public SingleExpressionMessage(String touid, String emojiKey, String content) {
        super(touid, content);
        this.emojiKey = emojiKey;
    }

    public String getEmojiKey() {
        return emojiKey;
    }
}
