package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.R;

/**
 * The colour of a level: each ten levels have their own, for users and for anchors.
 */
public class LevelColorHelper {

    private static final int[] USER_COLORS = {R.color.level_user_1, R.color.level_user_2, R.color.level_user_3,
            R.color.level_user_4};
    private static final int[] ANCHOR_COLORS = {R.color.level_anchor_1, R.color.level_anchor_2,
            R.color.level_anchor_3, R.color.level_anchor_4};

    /**
     * The colour resource of the level: 0 to 9 the first, 10 to 19 the second, and so on up to the
     * last.
     */
    public static int getLevelColor(int level, boolean anchor) {
        int[] colors = anchor ? ANCHOR_COLORS : USER_COLORS;
        return colors[Math.max(0, Math.min(level / 10, colors.length - 1))];
    }
}
