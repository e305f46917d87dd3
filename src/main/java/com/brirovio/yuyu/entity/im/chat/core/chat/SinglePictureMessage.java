package com.brirovio.yuyu.entity.im.chat.core.chat;

/**
 * A picture, by the key of the uploaded file and its MD5.
 */
public class SinglePictureMessage extends SingleContentMessage {
    private final String objKey;
    private final String md5;

    public SinglePictureMessage(String touid, String objKey, String md5) {
        super(touid, null);
        this.objKey = objKey;
        this.md5 = md5;
    }

    public String getObjKey() {
        return objKey;
    }

    public String getMd5() {
        return md5;
    }
}
