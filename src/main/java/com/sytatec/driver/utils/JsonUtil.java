/*
 * Parses JSON into the given class, using a new Gson for each call.
 */
package com.sytatec.driver.utils;

import com.google.gson.Gson;

public class JsonUtil {
    public static <T> T fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
