package com.brirovio.yuyu.entity.netbean;

import java.util.List;

/**
 * The gift catalogue of the server's hot data.
 */
public class GiftHotData {
    public List<DataEntity> data;

    public GiftHotData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * A gift: paid in coins (currency 1) or diamonds (2, and 3 for the gifts shown in a popup).
     */
    public static class DataEntity {
        public int gid;
        public String name;
        public int price;
        public int currency;
        public int level;
        public String resource;
    }

    public DataEntity findGiftDataByGid(int gid) {
        for (DataEntity gift : data) {
            if (gift.gid == gid) {
                return gift;
            }
        }
        return null;
    }
}
