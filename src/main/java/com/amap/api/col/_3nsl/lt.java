package com.amap.api.col._3nsl;

import android.content.Context;

/**
 * Per-context hook that ll calls after loading its flag; its callers ask nothing more of it.
 */
public final class lt {
    private static lt instance;

    public static synchronized lt a(Context context) {
        if (instance == null) {
            instance = new lt();
        }
        return instance;
    }

    public final void a() {
    }
}
