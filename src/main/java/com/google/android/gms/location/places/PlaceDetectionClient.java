/*
 * Client-object form of PlaceDetectionApi. Each method calls the shared Places.d instance with
 * this object's f() as the client and passes the pending result to aa.a; the likelihood call also
 * passes a fresh m wrapper, the report call does not. All constructors bind to
 * Places.PLACE_DETECTION_API with j.a_2.a as the final argument.
 */
package com.google.android.gms.location.places;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.am;

@Deprecated
public class PlaceDetectionClient extends com.google.android.gms.common.api.j<PlacesOptions> {
    PlaceDetectionClient(@android.support.annotation.af Context context, @android.support.annotation.af PlacesOptions placesOptions) {
        this(context, Places.PLACE_DETECTION_API, placesOptions);
    }

    /**
     * The Context constructor delegates here with Places.PLACE_DETECTION_API. The Activity
     * constructor calls super directly with the same API and settings value.
     */
    @com.google.android.gms.common.util.ad
    private PlaceDetectionClient(@android.support.annotation.af Context context, @android.support.annotation.af com.google.android.gms.common.api.a_2<PlacesOptions> api, @android.support.annotation.af PlacesOptions placesOptions) {
        super(context, api, placesOptions, com.google.android.gms.common.api.j.a_2.a);
    }

    PlaceDetectionClient(@android.support.annotation.af Activity activity, @android.support.annotation.af PlacesOptions placesOptions) {
        super(activity, Places.PLACE_DETECTION_API, placesOptions, com.google.android.gms.common.api.j.a_2.a);
    }

    @am(a = "android.permission.ACCESS_FINE_LOCATION")
    public com.google.android.gms.i.l<m> a(@android.support.annotation.ag PlaceFilter placeFilter) {
        return com.google.android.gms.common.internal.aa.a(Places.d.a(f(), placeFilter), new m());
    }

    public com.google.android.gms.i.l<Void> reportDeviceAtPlace(@android.support.annotation.af PlaceReport placeReport) {
        // The one-argument aa.a form is used and the task type is Void, since reporting yields
        // only a Status and has no response wrapper.
        return com.google.android.gms.common.internal.aa.a(Places.d.reportDeviceAtPlace(f(), placeReport));
    }
}
