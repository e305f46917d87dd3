package com.brirovio.yuyu.entity.im.msgpush;

/**
 * An official message (cid 2031).
 */
public class YzGfMsg {
    public PushInfo pushInfo;
}
