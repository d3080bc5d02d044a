/*
 * Base activity whose static list of open activities is shared by all subclasses, so any screen
 * can close another screen by instance or by class, or close them all. It forwards progress
 * dialogs, toasts and network checks to shared helpers, and reports whether the GPS provider is
 * on. Screens join the list through addActivity, and onDestroy removes them again so the list does
 * not keep finished screens.
 */
package com.sytatec.driver.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.sytatec.driver.utils.CommonUtils;
import com.sytatec.driver.widget.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：页面栈、进度框、网络判断
 */
public class MyBaseActivity extends FragmentActivity {
    private static final List<Activity> activityList = new ArrayList<>();

    protected void initViews() {
    }

    protected void initEvents() {
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void finishActivity(Activity activity) {
        activityList.remove(activity);
        activity.finish();
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy because finishActivity removes entries from the list while the loop
        // runs.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    public void showProgressDialog(String msg) {
        CommonUtils.showProgressDialog(this, msg);
    }

    public void dismissProgressDialog() {
        CommonUtils.dismissProgressDialog();
    }

    public void toastShort(String msg) {
        MyToast.toast(this, msg);
    }

    public boolean isConnectNet() {
        return CommonUtils.isConnectNet(this);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public boolean isGPSAvailable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns false when the location service is missing, as well as when the GPS provider is
        // off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onDestroy() {
        activityList.remove(this);
        super.onDestroy();
    }
}
