package com.brirovio.yuyu.entity.room;

import com.brirovio.yuyu.base.BaseEntity;
import com.brirovio.yuyu.util.StringUtil;

/**
 * A room's activity: its entry icon and page, the seconds until it is to be asked again (-1
 * never), and while it runs (processcode 1) the energy gathered toward its reward.
 */
public class RoomActiveEntity extends BaseEntity.BaseResponse {
    public int processcode;
    public int countdown;
    public String icon;
    public String url;
    public Act act;

    /**
     * The answer carries data only with an entry icon to show.
     */
    @Override
    public boolean httpRequestHasData() {
        return httpRequestSuccess() && StringUtil.isNotEmpty(icon);
    }

    /**
     * The energy bar: num of total gathered; complete above 0 once full, negative before.
     */
    public static class Act {
        public String title;
        public String icon;
        public int total;
        public int num;
        public int complete;
    }
}
