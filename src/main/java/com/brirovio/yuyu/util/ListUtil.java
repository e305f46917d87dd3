/*
 * Null-safe non-emptiness test: a null list counts as empty.
 */
package com.brirovio.yuyu.util;

import java.util.List;

public class ListUtil {

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
