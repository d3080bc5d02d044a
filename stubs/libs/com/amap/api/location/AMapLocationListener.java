/*
 * Stand-in for AMap's location callback (com.amap.api.location.AMapLocationListener). The served
 * AMap location jars carry Android-only native code.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
