/*
 * Wraps private-mode SharedPreferences access for a single boolean. A read returns the stored
 * value or the given default. A write opens an editor, puts the value and commits it, through
 * three separate calls that must run in that order for the value to be saved.
 */
package com.amap.api.col._3nsl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper used by ll: reads and writes one boolean in a named file.
 */
public final class nb {
    private final String tag;

    public nb(String tag) {
        this.tag = tag;
    }

    public static boolean a(Context context, String file, String key, boolean defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static SharedPreferences.Editor a(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
    }

    public static void a(SharedPreferences.Editor editor, String key, boolean value) {
        editor.putBoolean(key, value);
    }

    /**
     * commit writes synchronously, and its boolean success result is dropped.
     */
    public static void a(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
