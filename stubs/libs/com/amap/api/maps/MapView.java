/*
 * Stand-in for AMap's map view (com.amap.api.maps.MapView, AMap 3D map SDK). The served AMap jars
 * carry Android-only native code, so this renderer draws nothing: it is a plain FrameLayout that a
 * layout can hold and that hands out the AMap keeping the markers and the camera.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing to restore: the map keeps no state across a recreated activity. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** The screen's lifecycle: nothing is drawn, so there is nothing to pause, resume or release. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return map;
    }
}
