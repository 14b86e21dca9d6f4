// Stand-in for the Baidu Map SDK 7.x (com.baidu.mapapi, not served here): a geographic point, only what the app calls.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
