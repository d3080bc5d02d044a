/*
 * Stand-in for AMap's marker options (com.amap.api.maps.model.MarkerOptions). The served AMap jars
 * carry Android-only native code. The stand-in map draws nothing, so only the position is kept;
 * anchor, drag, flat and icon only change drawing.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
