/*
 * Buffer over a DataHolder whose rows are read as PlacePhotoMetadata. get(int) builds an
 * internal.n view at that row over the shared holder, and the generic a(int) forwards to it.
 * Unlike the other buffers here, it exposes no Status.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.DataHolder;

@Deprecated
public class PlacePhotoMetadataBuffer extends com.google.android.gms.common.data.a_2 {
    public PlacePhotoMetadataBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public PlacePhotoMetadata get(int i) {
        return new com.google.android.gms.location.places.internal.n(this.a, i);
    }

    @Override
    public Object a(int i) {
        return get(i);
    }
}
