/*
 * Exposes the geo-data operations as a client object, so callers do not pass a client on each
 * call. Each public method calls the matching operation on the shared Places.c instance with this
 * object's f() as the client, then hands the pending result and a fresh response wrapper (h, c_2,
 * p or q) to aa.a. Both constructors bind to Places.GEO_DATA_API with a new internal.b_2. Some
 * methods cast Places.c to internal.v to reach overloads that GeoDataApi does not declare, so they
 * rely on Places.c being that class.
 */
package com.google.android.gms.location.places;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public class GeoDataClient extends com.google.android.gms.common.api.j<PlacesOptions> {

    /**
     * Source-retention annotation holding two int constants, 1 and 2; the three-argument
     * autocomplete call passes the literal 1 as the int argument of the four-argument overload.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface a_2 {
        int a = 1;
        int b = 2;
    }

    /**
     * Package-private: callers get instances from the Places.getGeoDataClient factories, which
     * substitute default options when given null.
     */
    GeoDataClient(@android.support.annotation.af Context context, @android.support.annotation.af PlacesOptions placesOptions) {
        super(context, Places.GEO_DATA_API, placesOptions, new com.google.android.gms.common.api.internal.b_2());
    }

    GeoDataClient(@android.support.annotation.af Activity activity, @android.support.annotation.af PlacesOptions placesOptions) {
        super(activity, Places.GEO_DATA_API, placesOptions, new com.google.android.gms.common.api.internal.b_2());
    }

    @Deprecated
    public com.google.android.gms.i.l<h> addPlace(@android.support.annotation.af AddPlaceRequest addPlaceRequest) {
        return com.google.android.gms.common.internal.aa.a(Places.c.addPlace(f(), addPlaceRequest), new h());
    }

    public com.google.android.gms.i.l<h> getPlaceById(@android.support.annotation.af String... placeIds) {
        return com.google.android.gms.common.internal.aa.a(Places.c.getPlaceById(f(), placeIds), new h());
    }

    public com.google.android.gms.i.l<c_2> a(@android.support.annotation.ag String query, @android.support.annotation.ag LatLngBounds latLngBounds, int i, @android.support.annotation.ag AutocompleteFilter autocompleteFilter) {
        // The cast is needed because the overload with the int argument exists only on internal.v.
        // If Places.c held another GeoDataApi implementation, this line would throw
        // ClassCastException.
        return com.google.android.gms.common.internal.aa.a(((com.google.android.gms.location.places.internal.v) Places.c).a(f(), query, latLngBounds, i, autocompleteFilter), new c_2());
    }

    public com.google.android.gms.i.l<c_2> getAutocompletePredictions(@android.support.annotation.ag String query, @android.support.annotation.ag LatLngBounds latLngBounds, @android.support.annotation.ag AutocompleteFilter autocompleteFilter) {
        // Delegates with i fixed at 1, so both autocomplete entry points end in the same
        // internal.v call.
        return a(query, latLngBounds, 1, autocompleteFilter);
    }

    public com.google.android.gms.i.l<p> a(@android.support.annotation.af String placeId) {
        // Photo-metadata lookup by place ID is declared on GeoDataApi itself, so no cast is needed
        // here; p exposes the resulting buffer.
        return com.google.android.gms.common.internal.aa.a(Places.c.a(f(), placeId), new p());
    }

    public com.google.android.gms.i.l<q> getPhoto(@android.support.annotation.af PlacePhotoMetadata placePhotoMetadata) {
        // Width and height come from the metadata's own c() and d(), so the photo is requested at
        // the dimensions stored with it.
        return a(placePhotoMetadata, placePhotoMetadata.c(), placePhotoMetadata.d());
    }

    public com.google.android.gms.i.l<q> a(@android.support.annotation.af PlacePhotoMetadata placePhotoMetadata, @android.support.annotation.x(a = 1L) int width, @android.support.annotation.x(a = 1L) int height) {
        return com.google.android.gms.common.internal.aa.a(((com.google.android.gms.location.places.internal.v) Places.c).a(f(), placePhotoMetadata, width, height), new q());
    }
}
