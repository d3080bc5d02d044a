/*
 * Stand-in for AMap's camera change (com.amap.api.maps.CameraUpdate). The served AMap jars carry
 * Android-only native code. A change sets the centre, sets the zoom or steps it, and the zoom stays
 * in AMap's range 3..20.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;   // null keeps the centre
    private final float zoom;      // NaN keeps the zoom, stepped by zoomStep
    private final float zoomStep;

    CameraUpdate(LatLng target, float zoom, float zoomStep) {
        this.target = target;
        this.zoom = zoom;
        this.zoomStep = zoomStep;
    }

    CameraPosition applyTo(CameraPosition from) {
        float z = Float.isNaN(zoom) ? from.zoom + zoomStep : zoom;
        return new CameraPosition(target != null ? target : from.target, Math.max(3f, Math.min(20f, z)));
    }
}
