/*
 * Immutable options for the Places APIs. Fields a and b are initialised to null, and the private
 * constructor sets c to 0 and d and e to null without reading anything from the Builder, so every
 * instance holds the same values. equals and hashCode work only on literal constants mirroring
 * those values.
 */
package com.google.android.gms.location.places;

import java.util.Locale;

@Deprecated
public final class PlacesOptions implements com.google.android.gms.common.api.a_2.d_2.f {
    @android.support.annotation.ag
    public final String a = null;
    @android.support.annotation.ag
    public final String b = null;
    public final int c;
    @android.support.annotation.ag
    public final String d;
    @android.support.annotation.ag
    private final Locale e;

    /**
     * build() hands the Builder to the private constructor; Places calls new Builder().build() to
     * get default options when a caller passes null.
     */
    public static class Builder {
        private int a = 0;

        public PlacesOptions build() {
            return new PlacesOptions(this);
        }
    }

    private PlacesOptions(Builder builder) {
        this.c = 0;
        this.d = null;
        this.e = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PlacesOptions)) {
            return false;
        }
        // Each z.a call compares literal constants rather than fields of this or obj, so the
        // outcome does not depend on which PlacesOptions is passed.
        return com.google.android.gms.common.internal.z.a(null, null)
                && com.google.android.gms.common.internal.z.a(null, null)
                && com.google.android.gms.common.internal.z.a(Integer.valueOf(0), Integer.valueOf(0))
                && com.google.android.gms.common.internal.z.a(null, null)
                && com.google.android.gms.common.internal.z.a(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes the same literal values that equals compares and reads no fields.
        return com.google.android.gms.common.internal.z.a(null, null, Integer.valueOf(0), null, null);
    }
}
