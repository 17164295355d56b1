/*
 * Converts between JSON text and Java objects with Gson. One shared default Gson instance handles
 * reading and default writing, while the writer with HTML escaping switched off builds a fresh
 * Gson on each call.
 */
package com.zaltanix.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T getObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> List<T> parseString2List(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (json == null || json.isEmpty()) return list;
        // Each array element is converted on its own with the given class, so the element type
        // survives erasure. Malformed text, or JSON that is not an array, throws instead of giving
        // an empty list.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** With disableHtml, characters such as '=' and '<' are written as they are. */
    public static String toJson(Object object, Boolean disableHtml) {
        GsonBuilder builder = new GsonBuilder();
        if (Boolean.TRUE.equals(disableHtml)) builder.disableHtmlEscaping();
        return builder.create().toJson(object);
    }
}
