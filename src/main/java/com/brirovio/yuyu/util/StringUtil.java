package com.brirovio.yuyu.util;

import android.graphics.Color;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * The length as the UI counts it: an ASCII character counts 1, any other character 2.
     */
    public static int getCharLength(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            length += s.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /**
     * The longest head of s whose getCharLength is at most maxLength.
     */
    public static String truncate(String s, int maxLength) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            length += s.charAt(i) < 128 ? 1 : 2;
            if (length > maxLength) {
                return s.substring(0, i);
            }
        }
        return s;
    }

    /**
     * Throws NumberFormatException for text that is not a whole number.
     */
    public static int toInt(String s) {
        return Integer.parseInt(s.trim());
    }

    /**
     * A colour such as "#FF8800"; throws IllegalArgumentException for text that is not one.
     */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
