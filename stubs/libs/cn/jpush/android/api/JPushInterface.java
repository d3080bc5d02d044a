/*
 * Stand-in for the JPush client (cn.jpush.android.api.JPushInterface), which no registry here
 * serves. There is no push service to reach, so it keeps what the app asks of it: the alias the
 * device is known by, and whether push is stopped. getAlias() and isPushStopped(Context) let a
 * test read them.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String alias;
    private static boolean pushStopped;

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /** The alias last set, or null when none is set or it was deleted. */
    public static String getAlias() {
        return alias;
    }
}
