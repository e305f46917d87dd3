package com.brirovio.yuyu.entity.im.msgpush;

/**
 * One pushed item of the message list: its id, what it says, and the time it is ordered by.
 */
public class PushInfo {
    public String pushid;
    public String title;
    public String content;
    public long topTime;
}
