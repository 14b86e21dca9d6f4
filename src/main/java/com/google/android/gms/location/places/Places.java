/*
 * Static entry point for the Places APIs. It builds two API descriptors, GEO_DATA_API and
 * PLACE_DETECTION_API, each from a name, an internal builder object and a client key. It also
 * holds the shared implementations c (internal.v) and d (an) that the client classes call through.
 * Factory methods create GeoDataClient and PlaceDetectionClient for an Activity or a Context,
 * using options from a fresh PlacesOptions.Builder when none are given.
 */
package com.google.android.gms.location.places;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.places.internal.an;

@Deprecated
public class Places {
    // The client keys are declared first because the API objects below use them during static initialization.
    private static final com.google.android.gms.common.api.a_2.g<com.google.android.gms.location.places.internal.ae> e = new com.google.android.gms.common.api.a_2.g<>();
    private static final com.google.android.gms.common.api.a_2.g<com.google.android.gms.location.places.internal.e_2> f = new com.google.android.gms.common.api.a_2.g<>();
    public static final com.google.android.gms.common.api.a_2<PlacesOptions> GEO_DATA_API = new com.google.android.gms.common.api.a_2<>("Places.GEO_DATA_API", new com.google.android.gms.location.places.internal.ag(), Places.e);
    public static final com.google.android.gms.common.api.a_2<PlacesOptions> PLACE_DETECTION_API = new com.google.android.gms.common.api.a_2<>("Places.PLACE_DETECTION_API", new com.google.android.gms.location.places.internal.f(), Places.f);
    @Deprecated
    public static final GeoDataApi c = new com.google.android.gms.location.places.internal.v();
    @Deprecated
    public static final PlaceDetectionApi d = new an();

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private Places() {
    }

    @Deprecated
    public static PlaceDetectionClient getPlaceDetectionClient(@android.support.annotation.af Activity activity) {
        // Passing null makes the two-argument overload build default options.
        return getPlaceDetectionClient(activity, null);
    }

    @Deprecated
    public static PlaceDetectionClient getPlaceDetectionClient(@android.support.annotation.af Activity activity, @android.support.annotation.ag PlacesOptions placesOptions) {
        // Null options become new PlacesOptions.Builder().build(), so the client constructors
        // never receive null from these factories.
        return new PlaceDetectionClient(activity, placesOptions == null ? new PlacesOptions.Builder().build() : placesOptions);
    }

    @Deprecated
    public static PlaceDetectionClient getPlaceDetectionClient(@android.support.annotation.af Context context) {
        return getPlaceDetectionClient(context, null);
    }

    @Deprecated
    public static PlaceDetectionClient getPlaceDetectionClient(@android.support.annotation.af Context context, @android.support.annotation.ag PlacesOptions placesOptions) {
        return new PlaceDetectionClient(context, placesOptions == null ? new PlacesOptions.Builder().build() : placesOptions);
    }

    @Deprecated
    public static GeoDataClient getGeoDataClient(@android.support.annotation.af Activity activity) {
        return getGeoDataClient(activity, null);
    }

    @Deprecated
    public static GeoDataClient getGeoDataClient(@android.support.annotation.af Activity activity, @android.support.annotation.ag PlacesOptions placesOptions) {
        // The same defaulting as the detection factories; the Activity and Context overloads
        // differ only in which GeoDataClient constructor they reach.
        return new GeoDataClient(activity, placesOptions == null ? new PlacesOptions.Builder().build() : placesOptions);
    }

    @Deprecated
    public static GeoDataClient getGeoDataClient(@android.support.annotation.af Context context) {
        return getGeoDataClient(context, null);
    }

    @Deprecated
    public static GeoDataClient getGeoDataClient(@android.support.annotation.af Context context, @android.support.annotation.ag PlacesOptions placesOptions) {
        return new GeoDataClient(context, placesOptions == null ? new PlacesOptions.Builder().build() : placesOptions);
    }
}
