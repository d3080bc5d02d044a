/*
 * Each vendor method builds an intent for that vendor's permission editor and passes it to start.
 * start launches the intent only if some activity resolves it. Otherwise, or when resolving or
 * launching throws, it opens the app's page in system settings. getAppDetailSettingIntent is
 * public, so callers can also use it directly.
 */
package com.sytatec.driver.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到手机的权限管理页面: the vendor's permission screen where the phone has one, otherwise the
 * app's details page in the system settings.
 */
public class Permission {

    /** 小米 */
    public static void gotoMiuiPermission(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        start(activity, intent);
    }

    /** 魅族 */
    public static void gotoMeizuPermission(Activity activity) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", activity.getPackageName());
        start(activity, intent);
    }

    /** 华为 */
    public static void gotoHuaweiPermission(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"));
        start(activity, intent);
    }

    /** 应用详情页 */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK allows this intent to be started from a context that is not an activity, such
        // as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void start(Activity activity, Intent intent) {
        try {
            // Resolving first stops phones that lack this screen from failing with
            // ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback start is outside the try, so a failure here reaches the caller.
        activity.startActivity(getAppDetailSettingIntent(activity));
    }
}
