package com.amap.api.col._3nsl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * Decides whether requests should be upgraded to HTTPS, based on device API level, the app's
 * target SDK and two flags.
 */
public final class ll {
    private volatile b a_4 = new b();
    private nb b = new nb("HttpsDecisionUtil");

    /**
     * Singleton through the holder class a, so the instance is created on first use by class
     * loading.
     */
    public static ll a() {
        return a.a;
    }

    public final void a(Context context) {
        if(this.a_4 == null) {
            this.a_4 = new b();
        }

        // Applies the stored "a3" flag (default true) before reading the target SDK from the
        // context.
        this.a_4.a(nb.a(context, "open_common", "a3", true));
        this.a_4.a(context);
        lt.a(context).a();
    }

    public static void b(Context context) {
        b(context, true);
    }

    public final void a(boolean forceHttps) {
        if(this.a_4 == null) {
            this.a_4 = new b();
        }

        this.a_4.b(forceHttps);
    }

    /**
     * Persists the flag first, then updates the in-memory state.
     */
    final void a(Context context, boolean enable) {
        if(this.a_4 == null) {
            this.a_4 = new b();
        }

        b(context, enable);
        this.a_4.a(enable);
    }

    public final boolean b() {
        if(this.a_4 == null) {
            this.a_4 = new b();
        }

        return this.a_4.a();
    }

    private static void b(Context context, boolean enable) {
        SharedPreferences.Editor editor = nb.a(context, "open_common");
        nb.a(editor, "a3", enable);
        nb.a(editor);
    }

    public static String a(String url) {
        if(!TextUtils.isEmpty(url) && !url.startsWith("https")) {
            try {
                Uri e = Uri.parse(url);
                android.net.Uri.Builder uriBuilder = e.buildUpon();
                uriBuilder.scheme("https");
                url = uriBuilder.build().toString();
            } catch (Throwable ignored) {
            }
        }

        return url;
    }

    private static boolean c() {
        return Build.VERSION.SDK_INT == 19;
    }

    public final boolean b(boolean v2LegacyProtocol) {
        // Always false on API 19. Otherwise true if v2LegacyProtocol is set or b() says so.
        return c()?false:v2LegacyProtocol || this.b();
    }

    private static final class a {
        static ll a = new ll();
    }

    private static final class b {
        private final boolean c;
        private int b;
        private boolean d;
        protected boolean a;

        private b() {
            this.b = 0;
            this.a = true;
            this.c = true;
            this.d = false;
        }

        public final void a(Context context) {
            // Reads the target SDK only once; b stays at or below 0 until then.
            if(context != null && this.b <= 0) {
                if(Build.VERSION.SDK_INT >= 4) {
                    ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
                    this.b = applicationInfo.targetSdkVersion;
                }

            }
        }

        public final void a(boolean enabled) {
            this.a = enabled;
        }

        public final void b(boolean forceHttps) {
            this.d = forceHttps;
        }

        /**
         * forceHttps wins outright. Otherwise the device needs API 28 or higher, and either the
         * flag a is off or the target SDK is at least 28. An unknown target counts as passing.
         * Device 29, target 26: true only when a is false.
         */
        public final boolean a() {
            boolean shouldForce = false;
            if(!this.d) {
                shouldForce = Build.VERSION.SDK_INT >= 28;
                boolean tsPass = this.b <= 0?28 >= 28:this.b >= 28;
                shouldForce = shouldForce && (!this.a || tsPass);
            } else {
                shouldForce = true;
            }

            return shouldForce;
        }
    }
}
