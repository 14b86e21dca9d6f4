/*
 * Wraps a DataHolder as a buffer whose rows are read as AutocompletePrediction objects. The
 * generic accessor a(int) forwards to b(int), which builds an internal.r view at that row over the
 * shared holder. j_() derives a Status from the holder's b() value.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.location.places.internal.r;

@Deprecated
public class AutocompletePredictionBuffer extends com.google.android.gms.common.data.a_2 implements com.google.android.gms.common.api.s {
    public AutocompletePredictionBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public AutocompletePrediction b(int i) {
        return new r(this.a, i);
    }

    @Override
    public Status j_() {
        // The Status is recomputed on every call, whereas PlaceBuffer computes its Status once in
        // the constructor and caches it.
        return v.c(this.a.b());
    }

    @Override
    public String toString() {
        return com.google.android.gms.common.internal.z.a(this).a("status", j_()).toString();
    }

    @Override
    public Object a(int i) {
        return b(i);
    }
}
