/*
 * Stand-in for AMap's camera position (com.amap.api.maps.model.CameraPosition): the map centre and
 * zoom the stand-in AMap keeps (the served AMap jars carry Android-only native code).
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
