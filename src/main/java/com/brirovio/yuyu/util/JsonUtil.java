package com.brirovio.yuyu.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Gives null for text that is not JSON of that type.
     */
    public static <T> T fromJson(Class<T> type, String json) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.logError(json, e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
