/*
 * Declares the client-based place-detection calls. The likelihood call takes an optional
 * PlaceFilter, requires the ACCESS_FINE_LOCATION permission and yields a PlaceLikelihoodBuffer.
 * reportDeviceAtPlace sends a PlaceReport and yields only a Status.
 */
package com.google.android.gms.location.places;

import android.support.annotation.am;

import com.google.android.gms.common.api.Status;

@Deprecated
public interface PlaceDetectionApi {
    @am(a = "android.permission.ACCESS_FINE_LOCATION")
    com.google.android.gms.common.api.m<PlaceLikelihoodBuffer> a(@android.support.annotation.af com.google.android.gms.common.api.k client, @android.support.annotation.ag PlaceFilter placeFilter);

    com.google.android.gms.common.api.m<Status> reportDeviceAtPlace(@android.support.annotation.af com.google.android.gms.common.api.k client, @android.support.annotation.af PlaceReport placeReport);
}
