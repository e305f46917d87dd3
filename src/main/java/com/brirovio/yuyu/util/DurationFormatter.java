/*
 * Turns counts of seconds into Chinese hour, minute and second text, and trims trailing zeros from
 * two-decimal numbers. The long overload lists every unit down to seconds. The int overload rounds
 * to whole minutes once the value reaches a minute.
 */
package com.brirovio.yuyu.util;

import java.text.DecimalFormat;

public class DurationFormatter {

    /**
     * 3725 gives hour 1, minute 2, second 5, which makes "1时2分5秒". 65 gives "1分5秒". Minutes are
     * written even when zero if there are hours, so 3605 gives "1时0分5秒".
     */
    public static String formatDuration(long duration) {
        long hour = duration / 3600;
        long minute = duration % 3600 / 60;
        long second = duration % 3600 % 60;
        StringBuffer sb = new StringBuffer();
        if (hour > 0) {
            sb.append(hour).append("时");
        }
        if (minute > 0 || hour > 0) {
            sb.append(minute).append("分");
        }
        // For non-negative input this always holds, so 0 gives "0秒".
        if (second >= 0) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }

    /**
     * 套用钟表的规则，秒超过等于30，就进一分钟。
     */
    public static String formatDuration(int duration) {
        String result = "";
        int hour = duration / 3600;
        int minute = duration % 3600 / 60;
        int second = duration % 3600 % 60;

        // Seconds round the minute at 30: 150 gives minute 2, second 30, so the result is "3分",
        // and a sixtieth minute carries into the hour. A zero minute is dropped, so 3600 gives
        // "1小时".
        if (hour > 0 || minute > 0) {
            minute += (second + 30) / 60;
            hour += minute / 60;
            minute %= 60;
            result = (hour > 0 ? hour + "小时" : "") + (minute > 0 ? minute + "分" : "");
        } else {
            // Below one minute the seconds are written exactly, so 45 gives "45秒".
            result = second + "秒";
        }
        return result;
    }

    public static String formatFloat(float num) {

        String result = null;

        if (num == 0) {
            result = "0";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");

            // The pattern gives at least one integer digit and exactly two decimals, so 1.234
            // gives "1.23" and 0.5 gives "0.50".
            result = decimalFormat.format(num);

            // 2.00 loses ".00" and becomes "2". 3.50 ends in "0" and becomes "3.5" through the
            // substring branch.
            if (result.endsWith(".00")) {
                result = result.replace(".00", "");
            } else if (result.endsWith(".0")) {
                result = result.replace(".0", "");
            } else if (result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
            }

        }

        return result;
    }

}
