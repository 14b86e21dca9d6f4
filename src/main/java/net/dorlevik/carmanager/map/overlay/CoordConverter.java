/*
 * Converts coordinates between plain GPS and Baidu's system. toBaidu relies on the Baidu SDK,
 * while fromBaidu computes the reverse in two stateless steps. offsetCoarse removes the Baidu
 * layer, then offsetRefine inverts the forward shift of offsetLatLon. That shift comes from the
 * series in transformLat and transformLon, scaled to degrees on the ellipsoid set by the two
 * constants.
 */
package net.dorlevik.carmanager.map.overlay;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import net.dorlevik.carmanager.bean.Gps;

class CoordConverter {

    // Converts a GPS coordinate into Baidu's coordinate system.
    static LatLng toBaidu(double latitude, double longitude) {
        // A fresh converter per call. The source type must be set with from before coord and
        // convert run.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(latitude, longitude));
        return converter.convert();
    }

    // Converts a Baidu (BD-09) coordinate back to GPS: BD-09 to GCJ-02, then GCJ-02 to WGS-84.
    static Gps fromBaidu(double lat,double lon)
    {
        Gps tmp = offsetCoarse(lat, lon);
        return offsetRefine(tmp.lat,tmp.lon);
    }

    private static final double PI = 3.1415926535897932384626;

    private static final double SEMI_MAJOR_AXIS = 6378245.0;

    private static final double ECCENTRICITY_SQUARED = 0.00669342162296594323;


    /**
     * Whatever the parameter names say, the input here is the Baidu coordinate. It is shifted by
     * fixed offsets, then its radius z and angle theta get small sine and cosine corrections.
     */
    private static Gps offsetCoarse(double wgsLat,double wgsLon){
        double dLat = wgsLat - 0.006;
        double dLon = wgsLon - 0.0065;
        double z = Math.sqrt(dLon * dLon + dLat * dLat) - 2E-5 * Math.sin(dLat * PI * 3000.0 / 180.0);
        double theta = Math.atan2(dLat, dLon) - 3.0E-6 * Math.cos(dLon * PI * 3000.0 / 180.0);

        return new Gps(
                z * Math.sin(theta),
                z * Math.cos(theta)
        );
    }

    /**
     * One-step inverse that evaluates the forward shift at the input instead of the unknown
     * answer. For example, if offsetLatLon moves lat 30.0 to 30.002, the result is 2*30.0 - 30.002
     * = 29.998.
     */
    private static Gps offsetRefine(double preciseLat,double preciseLon){
        Gps tmp = offsetLatLon(preciseLat,preciseLon);
        double gcjLon = 2 * preciseLon - tmp.lon;
        double gcjLat = 2 * preciseLat - tmp.lat;
        return new Gps(gcjLat,gcjLon);
    }

    private static Gps offsetLatLon(double lat,double lon){
        // Both series take x as the longitude part and y as the latitude part, each measured from
        // 105 and 35.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Latitude scales by the meridian radius a(1-e²)/W³ and longitude by a·cos(lat)/W, where W
        // is sqrtMagic.
        dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED))
                / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * PI);

        return new Gps(lat + dLat , lon + dLon);
    }

    private static double transformLat(double x,double y){
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2
                * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math
                .sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math
                .sin(y / 3.0 * PI))  * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math
                .sin(y * PI / 30.0))  * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1
                * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math
                .sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math
                .sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math
                .sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
