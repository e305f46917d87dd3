/*
 * Plain text to one user; adds nothing to SingleContentMessage.
 */
package com.brirovio.yuyu.entity.im.chat.core.chat;

public class SingleTextMessage extends SingleContentMessage {

    public SingleTextMessage(String touid, String content) {
        super(touid, content);
    }
}
