/*
 * One shared Gson instance serves all calls. The fromJson overloads return null for null, empty or
 * malformed text instead of throwing, while toJson hands the value straight to Gson.
 */
package com.hikvision.hikconnect.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/** JSON to and from objects with Gson; text that does not parse gives null. */
public final class JsonUtils {

    /**
     * Gson instances are thread-safe, so a single one can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * This overload takes a Type, such as a TypeToken's, for generic targets like lists that a
     * Class can't express.
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJsonWithType(String json, Type type) {
        return fromJson(json, type);
    }
}
