/*
 * Stand-in for AMap's location source interface (com.amap.api.maps.LocationSource). The served AMap
 * jars carry Android-only native code. The map activates the source with a listener that takes
 * the fixes it shows as the my-location dot.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
