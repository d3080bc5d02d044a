/*
 * Stand-in for AMap's my-location dot style (com.amap.api.maps.model.MyLocationStyle). The served
 * AMap jars carry Android-only native code; the stand-in map draws no dot, so the app's default
 * style holds nothing.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
}
