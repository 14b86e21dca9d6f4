/*
 * Describes one place photo. GeoDataClient.getPhoto uses c() as the default width and d() as the
 * default height; getPhoto and a(client, width, height) request the image through an api.k client.
 */
package com.google.android.gms.location.places;

@Deprecated
public interface PlacePhotoMetadata extends com.google.android.gms.common.data.j<PlacePhotoMetadata> {
    com.google.android.gms.common.api.m<PlacePhotoResult> getPhoto(com.google.android.gms.common.api.k client);

    com.google.android.gms.common.api.m<PlacePhotoResult> a(com.google.android.gms.common.api.k client, int width, int height);

    int c();

    int d();

    CharSequence getAttributions();
}
