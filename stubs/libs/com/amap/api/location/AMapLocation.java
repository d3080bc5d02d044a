/*
 * Stand-in for AMap's location result (com.amap.api.location.AMapLocation). The served AMap location
 * jars carry Android-only native code. A result is either Android's fix with the Geocoder's address
 * (error code 0) or an error code with its text and no position.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private final String address;
    private final String city;

    AMapLocation(Location fix, String address, String city) {
        super(fix);
        this.errorCode = 0;
        this.errorInfo = "success";
        this.address = address;
        this.city = city;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.address = "";
        this.city = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
