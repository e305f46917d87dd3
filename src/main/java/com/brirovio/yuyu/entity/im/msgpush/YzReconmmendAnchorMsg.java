package com.brirovio.yuyu.entity.im.msgpush;

/**
 * An anchor recommended to the user (cid 2035).
 */
public class YzReconmmendAnchorMsg {
    private PushInfo pushInfo;

    public PushInfo getPushInfo() {
        return pushInfo;
    }
}
