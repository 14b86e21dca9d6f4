/*
 * Response for photo-metadata lookups by place ID; a() returns the PlacePhotoMetadataBuffer from
 * b() on the wrapped PlacePhotoMetadataResult.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.r;

@Deprecated
public class p extends r<PlacePhotoMetadataResult> {
    p() {
    }

    public PlacePhotoMetadataBuffer a() {
        return g().b();
    }
}
