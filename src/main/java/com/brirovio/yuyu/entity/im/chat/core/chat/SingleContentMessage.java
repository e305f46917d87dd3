/*
 * Adds the recipient uid and text to the generated id and time; the picture and voice subclasses
 * pass null content and keep their own fields.
 */
package com.brirovio.yuyu.entity.im.chat.core.chat;

import com.brirovio.yuyu.entity.im.chat.core.base.SingleBaseMessage;

/**
 * A chat message to one user, with a text content.
 */
public class SingleContentMessage extends SingleBaseMessage {
    private final String touid;
    private final String content;

    public SingleContentMessage(String touid, String content) {
        this.touid = touid;
        this.content = content;
    }

    public String getTouid() {
        return touid;
    }

    public String getContent() {
        return content;
    }
}
