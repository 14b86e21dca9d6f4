/*
 * Read-only view of one place record, with getters for ID, type list, locale, name, coordinates,
 * viewport, website, phone number, rating and price level, plus two nullable CharSequence values
 * named e() and n(). The interface also carries a table of int constants in two consecutive
 * blocks, 0 to 96 and 1001 to 1030. The nested a_2 annotation declares no members.
 */
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Self-typed: Place extends data.j parameterised by Place itself.
 */
public interface Place extends com.google.android.gms.common.data.j<Place> {
    /**
     * Annotation internal.ae marks only this constant and bv (1029) in the table.
     */
    @com.google.android.gms.common.internal.ae
    public static final int a = 0;
    /**
     * Constants are declared in the text order of their values rather than numeric order: "0",
     * "1", "10", "1001" … "1030", "11". So k = 10 comes before aT = 1001 because "10" is a prefix
     * of "1001", and l = 11 comes after bw = 1030 because "1030" sorts before "11". Nothing in the
     * shown code depends on this order.
     */
    public static final int b = 1;
    public static final int k = 10;
    /**
     * The high block runs aT = 1001 through bw = 1030 with no gaps, 30 constants. The low block
     * runs a = 0 through aS = 96, also without gaps.
     */
    public static final int aT = 1001;
    public static final int aU = 1002;
    public static final int aV = 1003;
    public static final int aW = 1004;
    public static final int aX = 1005;
    public static final int aY = 1006;
    public static final int aZ = 1007;
    public static final int ba = 1008;
    public static final int bb = 1009;
    public static final int bc = 1010;
    public static final int bd = 1011;
    public static final int be = 1012;
    public static final int bf = 1013;
    public static final int bg = 1014;
    public static final int bh = 1015;
    public static final int bi = 1016;
    public static final int bj = 1017;
    public static final int bk = 1018;
    public static final int bl = 1019;
    public static final int bm = 1020;
    public static final int bn = 1021;
    public static final int bo = 1022;
    public static final int bp = 1023;
    public static final int bq = 1024;
    public static final int br = 1025;
    public static final int bs = 1026;
    public static final int bt = 1027;
    public static final int bu = 1028;
    @com.google.android.gms.common.internal.ae
    public static final int bv = 1029;
    public static final int bw = 1030;
    public static final int l = 11;
    public static final int m = 12;
    public static final int n = 13;
    public static final int o = 14;
    public static final int p = 15;
    public static final int q = 16;
    public static final int r = 17;
    public static final int s = 18;
    public static final int t = 19;
    public static final int c = 2;
    public static final int u = 20;
    public static final int v = 21;
    public static final int w_2 = 22;
    public static final int x = 23;
    public static final int y = 24;
    public static final int z_2 = 25;
    /**
     * Field names are case-sensitive, so a = 0 and A = 26, or b = 1 and B = 27, are distinct
     * constants.
     */
    public static final int A = 26;
    public static final int B = 27;
    public static final int C = 28;
    public static final int D = 29;
    public static final int d = 3;
    public static final int E = 30;
    public static final int F = 31;
    public static final int G = 32;
    public static final int H = 33;
    public static final int I = 34;
    public static final int J = 35;
    public static final int K = 36;
    public static final int L = 37;
    public static final int M = 38;
    public static final int N = 39;
    /**
     * Field e and the method e() below share a name; Java keeps field and method names apart, and
     * the same holds for field n = 13 and method n().
     */
    public static final int e = 4;
    public static final int O = 40;
    public static final int P = 41;
    public static final int Q = 42;
    public static final int R = 43;
    public static final int S = 44;
    public static final int T = 45;
    public static final int U = 46;
    public static final int V = 47;
    public static final int W = 48;
    public static final int X = 49;
    public static final int f = 5;
    public static final int Y = 50;
    public static final int Z = 51;
    public static final int aa = 52;
    public static final int ab = 53;
    public static final int ac = 54;
    public static final int ad = 55;
    public static final int ae = 56;
    public static final int af = 57;
    public static final int ag = 58;
    public static final int ah = 59;
    public static final int g = 6;
    public static final int ai = 60;
    public static final int aj = 61;
    public static final int ak = 62;
    public static final int al = 63;
    public static final int am = 64;
    public static final int an = 65;
    public static final int ao = 66;
    public static final int ap = 67;
    public static final int aq = 68;
    public static final int ar = 69;
    public static final int h = 7;
    public static final int as = 70;
    public static final int at = 71;
    public static final int au = 72;
    public static final int av = 73;
    public static final int aw = 74;
    public static final int ax = 75;
    public static final int ay = 76;
    public static final int az = 77;
    public static final int aA = 78;
    public static final int aB = 79;
    public static final int i = 8;
    public static final int aC = 80;
    public static final int aD = 81;
    public static final int aE = 82;
    public static final int aF = 83;
    public static final int aG = 84;
    public static final int aH = 85;
    public static final int aI = 86;
    public static final int aJ = 87;
    public static final int aK = 88;
    public static final int aL = 89;
    public static final int j = 9;
    public static final int aM = 90;
    public static final int aN = 91;
    public static final int aO = 92;
    public static final int aP = 93;
    public static final int aQ = 94;
    public static final int aR = 95;
    public static final int aS = 96;

    /**
     * Empty nested annotation marked with common.annotation.a_2; it declares no elements.
     */
    @com.google.android.gms.common.annotation.a_2
    public interface a_2 {
    }

    @com.google.android.gms.common.util.ad
    String getId();

    List<Integer> getPlaceTypes();

    /**
     * Nullable, so callers must handle a missing value; the same applies to getViewport,
     * getWebsiteUri, getPhoneNumber and n().
     */
    @Nullable
    CharSequence e();

    Locale getLocale();

    CharSequence getName();

    LatLng getLatLng();

    @Nullable
    LatLngBounds getViewport();

    @Nullable
    Uri getWebsiteUri();

    @Nullable
    CharSequence getPhoneNumber();

    float getRating();

    int getPriceLevel();

    @Nullable
    CharSequence n();
}
