/*
 * Reads the versionName of this app's own package; if the lookup fails, the error is printed and
 * an empty string is returned.
 */
package com.sytatec.driver.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本号: the app's versionName from its manifest.
 */
public class APKVersionCodeUtils {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
