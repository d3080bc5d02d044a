/*
 * Stand-in for AMap's marker image (com.amap.api.maps.model.BitmapDescriptor). The served AMap jars
 * carry Android-only native code; the stand-in map draws no images, so it holds nothing.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
