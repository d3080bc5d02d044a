/*
 * Decides whether network requests should switch to HTTPS, and rewrites URLs to the https scheme.
 * One shared instance, reached through a(), holds a State whose decision combines a forced flag,
 * the device API level, the app's target SDK and a checkTargetSdk flag. a(Context) should run
 * first: it copies the value nb returns for open_common/a3 into checkTargetSdk and reads the
 * target SDK. a(Context, boolean) writes that stored value and updates State together. b(boolean)
 * gives the final answer, and it is always false on API 19.
 */
package com.amap.api.col._3nsl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class ll {
    /**
     * Volatile so that a State swapped in by one thread is seen by the others. Each public method
     * recreates the State if it is null before using it.
     */
    private volatile State state = new State();
    private nb prefs = new nb("HttpsDecisionUtil");

    /**
     * Singleton through the holder class Holder, so the instance is created on first use by class
     * loading.
     */
    public static ll a() {
        return Holder.instance;
    }

    public final void a(Context context) {
        if(this.state == null) {
            this.state = new State();
        }

        // Loads checkTargetSdk from what nb returns for open_common/a3 (with true passed as the
        // last argument) before the target SDK is read.
        this.state.a(nb.a(context, "open_common", "a3", true));
        this.state.a(context);
        lt.a(context).a();
    }

    /**
     * Persists the flag as on without touching the in-memory State, so it only takes effect at the
     * next a(Context).
     */
    public static void b(Context context) {
        storeFlag(context, true);
    }

    /**
     * Passing true makes every later decision true, whatever the API levels are.
     */
    public final void a(boolean forceHttps) {
        if(this.state == null) {
            this.state = new State();
        }

        this.state.b(forceHttps);
    }

    /**
     * Writes the stored flag and the in-memory checkTargetSdk together so the two stay in step.
     */
    final void a(Context context, boolean enable) {
        if(this.state == null) {
            this.state = new State();
        }

        storeFlag(context, enable);
        this.state.a(enable);
    }

    public final boolean b() {
        if(this.state == null) {
            this.state = new State();
        }

        return this.state.a();
    }

    private static void storeFlag(Context context, boolean enable) {
        SharedPreferences.Editor editor = nb.a(context, "open_common");
        nb.a(editor, "a3", enable);
        nb.a(editor);
    }

    public static String a(String url) {
        if(!TextUtils.isEmpty(url) && !url.startsWith("https")) {
            try {
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                uriBuilder.scheme("https");
                url = uriBuilder.build().toString();
            } catch (Throwable ignored) {
            }
        }

        return url;
    }

    private static boolean isKitKat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    /**
     * On API 19 the result is always false. Elsewhere, v2LegacyProtocol true short-circuits to
     * true; otherwise the State decision applies.
     */
    public final boolean b(boolean v2LegacyProtocol) {
        return isKitKat()?false:v2LegacyProtocol || this.b();
    }

    private static final class Holder {
        static ll instance = new ll();
    }

    private static final class State {
        private final boolean c;
        private int targetSdk;
        private boolean forceHttps;
        protected boolean checkTargetSdk;

        private State() {
            this.targetSdk = 0;
            this.checkTargetSdk = true;
            this.c = true;
            this.forceHttps = false;
        }

        public final void a(Context context) {
            // Reads the target SDK only once; targetSdk stays at or below 0 until then.
            if(context != null && this.targetSdk <= 0) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                    this.targetSdk = context.getApplicationContext().getApplicationInfo().targetSdkVersion;
                }

            }
        }

        public final void a(boolean enabled) {
            this.checkTargetSdk = enabled;
        }

        public final void b(boolean forceHttps) {
            this.forceHttps = forceHttps;
        }

        /**
         * forceHttps wins outright. Otherwise the device needs API 28 or higher, and either the
         * flag checkTargetSdk is off or the target SDK is at least 28. An unknown target counts as
         * passing. Device 29, target 26: true only when checkTargetSdk is false.
         */
        public final boolean a() {
            boolean shouldForce = false;
            if(!this.forceHttps) {
                shouldForce = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
                boolean tsPass = this.targetSdk <= 0 || this.targetSdk >= Build.VERSION_CODES.P;
                shouldForce = shouldForce && (!this.checkTargetSdk || tsPass);
            } else {
                shouldForce = true;
            }

            return shouldForce;
        }
    }
}
