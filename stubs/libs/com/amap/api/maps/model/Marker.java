/*
 * Stand-in for AMap's marker (com.amap.api.maps.model.Marker): a marker the stand-in AMap keeps
 * (the served AMap jars carry Android-only native code).
 */
package com.amap.api.maps.model;

public final class Marker {

    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
