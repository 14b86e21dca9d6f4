// Stand-in for the Baidu Search SDK 7.x (com.baidu.mapapi.search, not served here): a reverse geocode answer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private String address;
    private String sematicDescription;

    ReverseGeoCodeResult(ERRORNO error, String address, String sematicDescription) {
        this.error = error;
        this.address = address;
        this.sematicDescription = sematicDescription;
    }

    public String getAddress() {
        return address;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }
}
