package com.brirovio.yuyu.entity.im.chat.core.chat;

/**
 * A voice clip, by the key of the uploaded file, its length in seconds and its MD5.
 */
public class SingleVoiceMessage extends SingleContentMessage {
    private final String objKey;
    private final int duration;
    private final String md5;

    public SingleVoiceMessage(String touid, String objKey, int duration, String md5) {
        super(touid, null);
        this.objKey = objKey;
        this.duration = duration;
        this.md5 = md5;
    }

    public String getObjKey() {
        return objKey;
    }

    public int getDuration() {
        return duration;
    }

    public String getMd5() {
        return md5;
    }
}
