/*
 * Parses JSON into the given class with one shared Gson instance; callers cast the Object result.
 */
package com.alvira.materialhome.hdt.common;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static Object json2Object(String json, Class<?> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
