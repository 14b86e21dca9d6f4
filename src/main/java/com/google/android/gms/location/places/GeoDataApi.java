/*
 * Declares the client-based geo-data operations: adding a place, looking places up by ID, fetching
 * autocomplete predictions and fetching photo metadata for a place ID. Each call takes an api.k
 * client as its first argument and returns an api.m typed by the buffer or result the caller later
 * reads.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLngBounds;

import javax.annotation.Nullable;

@Deprecated
public interface GeoDataApi {
    @Deprecated
    com.google.android.gms.common.api.m<PlaceBuffer> addPlace(@android.support.annotation.af com.google.android.gms.common.api.k client, @android.support.annotation.af AddPlaceRequest addPlaceRequest);

    com.google.android.gms.common.api.m<PlacePhotoMetadataResult> a(@android.support.annotation.af com.google.android.gms.common.api.k client, @android.support.annotation.af String placeId);

    com.google.android.gms.common.api.m<AutocompletePredictionBuffer> getAutocompletePredictions(@android.support.annotation.af com.google.android.gms.common.api.k client, @Nullable String query, @Nullable LatLngBounds latLngBounds, @Nullable AutocompleteFilter autocompleteFilter);

    com.google.android.gms.common.api.m<PlaceBuffer> getPlaceById(@android.support.annotation.af com.google.android.gms.common.api.k client, @android.support.annotation.af String... placeIds);
}
