package com.brirovio.yuyu.entity.im.chat.core.chat;

/**
 * A red packet of coins with its greeting; type 2 is opened with its command.
 */
public class SingleHongBaoMessage extends SingleContentMessage {
    private final int coin;
    private final int type;
    private final String command;

    public SingleHongBaoMessage(String touid, int coin, int type, String command, String content) {
        super(touid, content);
        this.coin = coin;
        this.type = type;
        this.command = command;
    }

    public int getCoin() {
        return coin;
    }

    public int getType() {
        return type;
    }

    public String getCommand() {
        return command;
    }
}
