/*
 * Response wrapper for PlaceLikelihood results in a PlaceLikelihoodBuffer, created by
 * PlaceDetectionClient's likelihood call; getAttributions and toString both forward to the value
 * g() returns.
 */
package com.google.android.gms.location.places;

@Deprecated
public class m extends com.google.android.gms.common.api.i<PlaceLikelihood, PlaceLikelihoodBuffer> {
    m() {
    }

    @android.support.annotation.ag
    public CharSequence getAttributions() {
        return g().getAttributions();
    }

    @Override
    @com.google.android.gms.common.internal.ae
    public String toString() {
        return g().toString();
    }
}
