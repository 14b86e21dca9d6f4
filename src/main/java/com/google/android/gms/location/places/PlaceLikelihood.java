/*
 * Pairs a Place with a float likelihood score, read through getPlace() and getLikelihood().
 */
package com.google.android.gms.location.places;

@Deprecated
public interface PlaceLikelihood extends com.google.android.gms.common.data.j<PlaceLikelihood> {
    float getLikelihood();

    Place getPlace();
}
