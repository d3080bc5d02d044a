/*
 * Static helpers for a connectivity check, a direct phone call and one shared progress dialog. The
 * dialog lives in a static field: showing a new one first dismisses and drops the old one, and a
 * dismiss from anywhere closes whichever dialog is current.
 */
package com.sytatec.driver.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * 通用工具：网络判断、拨号、全局唯一的进度框
 */
public class CommonUtils {
    private static ProgressDialog progressDialog;

    public static boolean isConnectNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void callPhone(Activity activity, String phone) {
        // ACTION_CALL dials at once with no dialer confirmation and needs the CALL_PHONE
        // permission; without that permission, startActivity throws.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    public static void showProgressDialog(Context context, String msg) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            progressDialog = null;
        }
    }
}
