/*
 * Checks, under Robolectric, a fixed sequence of calls against the private "open_common"
 * preferences. Key a3 must still be absent after the first call, false after the two-argument call
 * and true after the static call. Then string inputs are compared with expected outputs: an http
 * address, an https address and an empty string.
 */
package com.amap.api.col._3nsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10: the HTTPS decision helper with its stored flag. */
@RunWith(RobolectricTestRunner.class)
public class HttpsDecisionTest {

    @Test
    public void loadsStoresAndDecides() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = ctx.getSharedPreferences("open_common", Context.MODE_PRIVATE);
        ll.a().a(ctx);
        assertTrue(ll.a().b());
        assertFalse(prefs.contains("a3"));
        ll.a().a(ctx, false);
        assertFalse(prefs.getBoolean("a3", true));
        ll.b(ctx);
        assertTrue(prefs.getBoolean("a3", false));
        assertEquals("https://api.example/driverapp/taskinfo?a=1", ll.a("http://api.example/driverapp/taskinfo?a=1"));
        assertEquals("https://api.example/x", ll.a("https://api.example/x"));
        assertEquals("", ll.a(""));
    }
}
