package com.brirovio.yuyu.util;

/**
 * 房间类型解析类，根据房间号识别是哪一种类型的房间。
 */
public class RoomTypeResolver {
    /**
     * A prefix of "100" gives 1, "101" gives 2, and anything else gives 3. For example, "1015"
     * gives 2.
     */
    public static int resolveType(String roomId) {
        int type = 0;
        if (roomId.startsWith("100")) {
            type = 1;
        } else if (roomId.startsWith("101")) {
            type = 2;
        } else {
            type = 3;
        }
        return type;
    }
}
