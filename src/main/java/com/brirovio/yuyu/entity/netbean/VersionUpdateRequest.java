package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

/**
 * The answer to the version check: code -21 when the app is the newest, 1 with the newer version.
 */
public class VersionUpdateRequest extends BaseEntity.BaseResponse {
    public NewVersion result;

    /**
     * The newer version's title and text, the address of its APK, and enforce 1 when the update
     * may not be put off.
     */
    public static class NewVersion {
        public String title;
        public String text;
        public String downurl;
        public int enforce;
    }
}
