/*
 * Wraps a DataHolder as a buffer of Place rows. The constructor reads a Status and an optional
 * attributions value once and caches both in final fields. b(int) and the generic a(int) build an
 * internal.m view at the requested row.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

@Deprecated
public class PlaceBuffer extends com.google.android.gms.common.data.a_2 implements com.google.android.gms.common.api.s {
    private final String c;
    private final Status b;

    public PlaceBuffer(DataHolder dataHolder) {
        super(dataHolder);
        this.b = v.c(dataHolder.b());
        // Attributions stay null when the holder has no c() value. Otherwise they are read from it
        // under the ATTRIBUTIONS_EXTRA_KEY string.
        if (dataHolder == null || dataHolder.c() == null) {
            this.c = null;
        } else {
            this.c = dataHolder.c().getString("com.google.android.gms.location.places.PlaceBuffer.ATTRIBUTIONS_EXTRA_KEY");
        }
    }

    public Place b(int i) {
        return new com.google.android.gms.location.places.internal.m(this.a, i);
    }

    @Override
    public Status j_() {
        return this.b;
    }

    @android.support.annotation.ag
    public CharSequence getAttributions() {
        return this.c;
    }

    @Override
    public Object a(int i) {
        return b(i);
    }
}
