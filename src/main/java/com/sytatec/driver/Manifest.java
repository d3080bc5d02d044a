/*
 * Holds permission name strings: one custom to this app for push messages and one standard Android
 * permission.
 */
package com.sytatec.driver;

public final class Manifest {
    public static final class permission {
        /* permission name for protecting jpush message
     */
        public static final String JPUSH_MESSAGE = "com.sytatec.driver.permission.JPUSH_MESSAGE";
        public static final String WRITE_MEDIA_STORAGE= "android.permission.WRITE_MEDIA_STORAGE";
    }
}
