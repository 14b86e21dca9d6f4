/*
 * Response wrapper for Place results in a PlaceBuffer, supplied by GeoDataClient's addPlace and
 * getPlaceById; getAttributions forwards to the value g() returns.
 */
package com.google.android.gms.location.places;

@Deprecated
public class h extends com.google.android.gms.common.api.i<Place, PlaceBuffer> {
    h() {
    }

    @android.support.annotation.ag
    public CharSequence getAttributions() {
        return g().getAttributions();
    }
}
