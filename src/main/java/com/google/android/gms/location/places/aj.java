/*
 * Parcelable.Creator that rebuilds zzp objects from a Parcel. createFromParcel reads header-tagged
 * fields up to the end position from safeparcel.a_2.b, keeping field 1 as a String and field 2 as
 * an int. newArray allocates zzp arrays.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

public final class aj implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zzp[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field1 = null;
        int end = com.google.android.gms.common.internal.safeparcel.a_2.b(parcel);
        int i = 0;
        // Fields may come in any order; if an id repeats, the later value overwrites the earlier
        // one.
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.a_2.a(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.a_2.a(header)) {
                case 1:
                    field1 = com.google.android.gms.common.internal.safeparcel.a_2.r(parcel, header);
                    break;
                case 2:
                    i = com.google.android.gms.common.internal.safeparcel.a_2.h(parcel, header);
                    break;
                default:
                    // Any other field id is passed to b(parcel, header) and not stored.
                    com.google.android.gms.common.internal.safeparcel.a_2.b(parcel, header);
                    break;
            }
        }
        // Runs after the loop with the same end position. Fields absent from the parcel reach the
        // constructor as their defaults, null and 0.
        com.google.android.gms.common.internal.safeparcel.a_2.Z(parcel, end);
        return new zzp(field1, i);
    }
}
