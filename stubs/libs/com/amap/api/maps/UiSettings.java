/*
 * Stand-in for AMap's map controls settings (com.amap.api.maps.UiSettings). The served AMap jars
 * carry Android-only native code; the stand-in map draws no logo, buttons or zoom controls, so
 * these settings have nothing to change.
 */
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setLogoBottomMargin(int margin) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
