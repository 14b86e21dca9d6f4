/*
 * Package-level helpers for the Google map code: one reads the API key from the application's
 * manifest metadata, the other decodes an encoded polyline string into LatLng points.
 */
package net.dorlevik.carmanager.map.google;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.App;

class GoogleMapUtil {

    static String getApiKey() {
        try {
            ApplicationInfo appInfo = App.getInstance()
                    .getPackageManager()
                    .getApplicationInfo(App.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("com.google.android.geo.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after NameNotFoundException, so callers get null instead of an exception.
        return null;
    }

    /**
     * Method to decode polyline points
     */
    static List<LatLng> decodePolyline(String encodedPoints) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encodedPoints.length();
        int lat = 0, lng = 0;

        // Each pass decodes one point as two variable-length values, the latitude delta and then
        // the longitude delta.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // A char minus 63 gives a 6-bit group: the low 5 bits are data and bit 0x20 means
                // another group follows, e.g. '_' (95) gives 32, a zero chunk with a continuation.
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Bit 0 carries the sign, e.g. result 3 gives ~1 = -2 and result 4 gives 2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // lat and lng are running sums of deltas in units of 1e-5 degrees, e.g. 3850000
            // becomes 38.5.
            LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
            poly.add(p);
        }

        return poly;
    }
}
