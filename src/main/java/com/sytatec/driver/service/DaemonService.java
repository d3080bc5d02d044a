/*
 * Runs the AMap location client for as long as the service lives and copies each successful fix
 * into public static fields that other code reads without binding. onCreate sets up and starts
 * continuous high-accuracy updates that include the address. onLocationChanged updates the fields,
 * and onDestroy stops and releases the client. The service is sticky, so the system may restart it
 * after killing it.
 */
package com.sytatec.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sytatec.driver.widget.Logger;

/**
 * 后台定位服务：登录后由 MainActivity 启动，持续定位，
 * 最近一次成功的位置保存在静态字段里，供拍照上传时使用。
 */
public class DaemonService extends Service implements AMapLocationListener {

    /**
     * Static so the running client can be reached from outside the service; it stays null if the
     * constructor in onCreate throws.
     */
    public static AMapLocationClient mLocationClient = null;
    /**
     * Holds the last non-empty address; a fix without an address leaves the old one in place while
     * latitude and longitude still update.
     */
    public static String address = "";
    public static double latitude = 0;
    public static double longitude = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setOnceLocation(false);
            // Requests a fix every 10000 ms, which is every 10 seconds.
            option.setInterval(10000);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        if (amapLocation.getErrorCode() == 0) {
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            if (!TextUtils.isEmpty(amapLocation.getAddress())) {
                address = amapLocation.getAddress();
            }
        } else {
            Logger.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode()
                    + ", errInfo:" + amapLocation.getErrorInfo());
        }
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
