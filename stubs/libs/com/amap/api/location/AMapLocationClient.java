/*
 * Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient). The served AMap
 * location jars carry Android-only native code. This client reports, on the main looper, the
 * newest fix that Android's LocationManager holds (gps, network, fused) with the address Android's
 * Geocoder gives for it, or AMap's error 12 (no permission) / 13 (no position); then again every
 * interval unless the option asks for one fix. stopLocation stops the reports.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {"gps", "network", "fused"};
    private static final int REPORT = 1;

    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final Handler handler;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                report();
                return true;
            }
        });
    }

    /**
     * The Geocoder every client of this application asks for addresses. Under Robolectric a test
     * sets its answer with Shadows.shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(..).
     */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeMessages(REPORT);
        handler.sendEmptyMessage(REPORT);
    }

    public void stopLocation() {
        started = false;
        handler.removeMessages(REPORT);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            handler.sendEmptyMessageDelayed(REPORT, option.getInterval());
        }
        AMapLocation location = locate();
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : PROVIDERS) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限");
        }
        if (fix == null) {
            return new AMapLocation(13, "定位失败，没有可用的位置");
        }
        StringBuilder address = new StringBuilder();
        String city = "";
        if (option.isNeedAddress()) {
            try {
                List<Address> found = getGeocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address first = found.get(0);
                    for (int i = 0; i <= first.getMaxAddressLineIndex(); i++) {
                        address.append(first.getAddressLine(i));
                    }
                    city = first.getLocality() != null ? first.getLocality() : "";
                }
            } catch (IOException e) {
                // no geocoding service: the fix comes without an address
            }
        }
        return new AMapLocation(fix, address.toString(), city);
    }
}
