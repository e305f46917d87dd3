package com.brirovio.yuyu.entity.netbean;

import com.brirovio.yuyu.base.BaseEntity;

import java.util.List;

/**
 * The user's settings from the server: the share texts of lives (stype 1 the anchor's, 2 a
 * viewer's).
 */
public class UserConfig extends BaseEntity.BaseResponse {
    public List<LiveshareEntity> liveshare;

    public static class LiveshareEntity {
        public int stype;
        public String title;
        public String content;
        public String url;
    }
}
