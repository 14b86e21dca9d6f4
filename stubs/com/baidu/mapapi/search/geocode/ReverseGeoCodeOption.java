// Stand-in for the Baidu Search SDK 7.x (com.baidu.mapapi.search, not served here): the point to reverse-geocode (BD-09).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
