/*
 * Parcelable.Creator that rebuilds PlaceReport objects. createFromParcel walks header-tagged
 * fields until the end position read at the start, mapping id 1 to an int and ids 2, 3 and 4 to
 * strings. It then calls the four-argument PlaceReport constructor. Fields missing from the parcel
 * keep their defaults, 0 or null, and newArray returns PlaceReport arrays.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

public final class w implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field4 = null;
        int end = com.google.android.gms.common.internal.safeparcel.a_2.b(parcel);
        int i = 0;
        String field3 = null;
        String field2 = null;
        // Fields may arrive in any order; a repeated id overwrites the value read earlier.
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.a_2.a(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.a_2.a(header)) {
                case 1:
                    i = com.google.android.gms.common.internal.safeparcel.a_2.h(parcel, header);
                    break;
                case 2:
                    field2 = com.google.android.gms.common.internal.safeparcel.a_2.r(parcel, header);
                    break;
                case 3:
                    field3 = com.google.android.gms.common.internal.safeparcel.a_2.r(parcel, header);
                    break;
                case 4:
                    field4 = com.google.android.gms.common.internal.safeparcel.a_2.r(parcel, header);
                    break;
                default:
                    // Other ids go to b(parcel, header) and are not stored.
                    com.google.android.gms.common.internal.safeparcel.a_2.b(parcel, header);
                    break;
            }
        }
        com.google.android.gms.common.internal.safeparcel.a_2.Z(parcel, end);
        // Arguments follow field ids 1 to 4, not the order in which the locals were declared
        // above.
        return new PlaceReport(i, field2, field3, field4);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaceReport[i];
    }
}
