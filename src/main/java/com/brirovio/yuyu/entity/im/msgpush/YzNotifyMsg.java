package com.brirovio.yuyu.entity.im.msgpush;

/**
 * A notice (cid 2034), told apart from a repeat by its msgid.
 */
public class YzNotifyMsg {
    public String msgid;
    public PushInfo pushInfo;
}
