/*
 * Keeps one shared Gson instance, so every caller parses with the same default settings.
 */
package com.dalbevex.member.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * Parses a whole reply body into the given bean. A malformed body throws JsonSyntaxException.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
