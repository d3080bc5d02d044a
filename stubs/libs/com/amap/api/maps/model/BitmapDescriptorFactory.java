/*
 * Stand-in for AMap's marker image factory (com.amap.api.maps.model.BitmapDescriptorFactory). The
 * served AMap jars carry Android-only native code; the stand-in map draws no images.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
