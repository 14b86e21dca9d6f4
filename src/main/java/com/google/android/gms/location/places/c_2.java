/*
 * Response wrapper for AutocompletePrediction items backed by an AutocompletePredictionBuffer;
 * GeoDataClient creates it empty, and toString delegates to the value g() returns.
 */
package com.google.android.gms.location.places;

@Deprecated
public class c_2 extends com.google.android.gms.common.api.i<AutocompletePrediction, AutocompletePredictionBuffer> {
    c_2() {
    }

    @Override
    public String toString() {
        return g().toString();
    }
}
