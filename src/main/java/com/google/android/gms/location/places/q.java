/*
 * Response for photo requests; getBitmap reads the Bitmap from b() on the PlacePhotoResult that
 * g() returns.
 */
package com.google.android.gms.location.places;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.r;

@Deprecated
public class q extends r<PlacePhotoResult> {
    q() {
    }

    public Bitmap getBitmap() {
        return g().b();
    }
}
