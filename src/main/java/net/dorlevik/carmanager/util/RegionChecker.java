/*
 * Tests whether a latitude and longitude fall inside a region made of included rectangles minus
 * excluded ones. One lazily created instance holds both arrays. getInstance fills them through
 * initRects before returning, and isInRegion then scans them with inclusive bounds.
 */
package net.dorlevik.carmanager.util;

public class RegionChecker {
    private GeoRect[] includedRects;
    private GeoRect[] excludedRects;

    /**
     * An axis-aligned box in degrees whose four bounds contains treats as inclusive. The bounds do
     * not wrap, so each box must have min not greater than max on both axes.
     */
    public class GeoRect {
        public double minLat;
        public double maxLat;
        public double minLng;
        public double maxLng;

        /**
         * The rectangle that setBounds fills. It is created on the first call and reused, so a
         * second setBounds on the same receiver overwrites the earlier result.
         */
        public GeoRect cached = null;
        
        public GeoRect() {
        }

        /**
         * Fills and returns a separate rectangle spanned by the two corners; the receiver's own bounds stay untouched.
         */
        public GeoRect setBounds(double lat1, double lng1, double lat2, double lng2) {
            if(cached == null) {
                cached = new GeoRect();
            }

            // Min and max are taken per axis, so corners may come in any order: latitudes 49.2204
            // and 42.8899 give minLat 42.8899 and maxLat 49.2204.
            cached.minLng = Math.min(lng1, lng2);
            cached.maxLat = Math.max(lat1, lat2);
            cached.maxLng = Math.max(lng1, lng2);
            cached.minLat = Math.min(lat1, lat2);

            return cached;
        }
    }

    private void initRects() {
        // Each entry is the cached rectangle returned by setBounds, not the outer GeoRect, which
        // is discarded after the call.
        includedRects = new GeoRect[]{
                new GeoRect().setBounds(49.2204, 79.4462, 42.8899, 96.33),
                new GeoRect().setBounds(54.1415, 109.6872, 39.3742, 135.0002),
                new GeoRect().setBounds(42.8899, 73.1246, 29.5297, 124.143255),
                new GeoRect().setBounds(29.5297, 82.9684, 26.7186, 97.0352),
                new GeoRect().setBounds(29.5297, 97.0253, 20.414096, 124.367395),
                new GeoRect().setBounds(20.414096, 107.975793, 17.871542, 111.744104)
        };
        excludedRects = new GeoRect[]{
                new GeoRect().setBounds(25.398623, 119.921265, 21.785006, 122.497559),
                new GeoRect().setBounds(22.284, 101.8652, 20.0988, 106.665),
                new GeoRect().setBounds(21.5422, 106.4525, 20.4878, 108.051),
                new GeoRect().setBounds(55.8175, 109.0323, 50.3257, 119.127),
                new GeoRect().setBounds(55.8175, 127.4568, 49.5574, 137.0227),
                new GeoRect().setBounds(44.8922, 131.2662, 42.5692, 137.0227)

        };
    }

    private boolean contains(GeoRect rect, double lat, double lng) {
        return rect.minLng <= lng && rect.maxLng >= lng
                && rect.maxLat >= lat && rect.minLat <= lat;
    }

    /**
     * A point is inside when the first included rectangle holding it is found and no excluded rectangle holds it.
     */
    public boolean isInRegion(double lat, double lon) {
        // The scan stops at the first included rectangle that holds the point, so overlaps among
        // included rectangles do not change the result. The exclusions are then checked in full,
        // and any hit wins.
        for (GeoRect rect : includedRects) {
            if(contains(rect, lat, lon)) {
                for(GeoRect excludedRect : excludedRects) {
                    if(contains(excludedRect, lat, lon)) {
                        return false;
                    }
                }

                return true;
            }
        }

        // A point outside every included rectangle is rejected without checking the exclusions.
        return false;
    }

    public static RegionChecker instance;

    /**
     * Creates the instance and fills it on the first call. initRects must run before isInRegion,
     * which iterates both arrays.
     */
    public static RegionChecker getInstance() {
        if(instance == null) {
            instance = new RegionChecker();
            instance.initRects();
        }

        return instance;
    }
}
