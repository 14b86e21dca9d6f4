/*
 * Wraps GoogleMapApi in a singleton. The first getInstance call runs the private constructor,
 * which builds the shared client and api object once and reads the key from app metadata. Each
 * public method then packs its arguments and that key into a string map and delegates to the
 * matching api call. Every result is passed through RxTransformers.applySchedulers before it is
 * returned.
 */
package net.dorlevik.carmanager.map.google;

import b.a.y;

import c.z;

import e.a.a.h;
import e.n;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.carmanager.map.google.bean.GoogleMapDirectionResponse;
import net.dorlevik.carmanager.map.google.bean.GoogleMapGeocodeResponse;
import net.dorlevik.carmanager.util.RxTransformers;

public class GoogleMapService {

    private static String baseUrl = "https://maps.googleapis.com/maps/api/";

    /**
     * These are static and set only when null, so later constructions reuse them instead of
     * rebuilding the client.
     */
    private static GoogleMapApi api;
    private static n retrofit;

    /**
     * Reassigned on each construction; it is null when getApiKey catches NameNotFoundException.
     */
    private static String apiKey;

    private static GoogleMapService instance;

    /**
     * Only the first call creates the instance, so the constructor's setup normally runs once and
     * later callers share the same object.
     */
    public static GoogleMapService getInstance() {
        if (instance == null) {
            instance = new GoogleMapService();
        }
        return instance;
    }


    private GoogleMapService() {
        if (retrofit == null) {
            c.b.a_2 loggingInterceptor = new c.b.a_2();
            loggingInterceptor.a(c.b.a_2.a_3.NONE);
            z okHttpClient = new z.a_2().a(loggingInterceptor).c();

            retrofit = new n.a_2()
                    .a(okHttpClient)
                    .a(baseUrl)
                    .a(e.b.a.a_2.a())
                    .a(h.a())
                    .a();
        }

        if (api == null) {
            api = retrofit.a(GoogleMapApi.class);
        }

        // Read after api exists and added to every request map below.
        apiKey = GoogleMapUtil.getApiKey();
    }

    public y<GoogleMapGeocodeResponse> geocodeByLatLng(String language, String sensor, String latlng) {
        Map<String, String> map = new HashMap<>();
        map.put("language", language);
        map.put("sensor", sensor);
        map.put("latlng", latlng);
        // A null apiKey is still stored, because HashMap accepts null values.
        map.put("key", apiKey);
        return api.geocodeByLatLng(map).a(RxTransformers.<GoogleMapGeocodeResponse>applySchedulers());
    }

    public y<GoogleMapGeocodeResponse> geocodeByAddress(String language, String sensor, String address) {
        Map<String, String> map = new HashMap<>();
        map.put("language", language);
        map.put("sensor", sensor);
        map.put("address", address);
        map.put("key", apiKey);
        return api.geocodeByAddress(map).a(RxTransformers.<GoogleMapGeocodeResponse>applySchedulers());
    }

    /**
     * Unlike the two geocode methods, no sensor entry is sent here.
     */
    public y<GoogleMapDirectionResponse> getDirections(String language, String origin, String destination) {
        Map<String, String> map = new HashMap<>();
        map.put("language", language);
        map.put("origin", origin);
        map.put("destination", destination);
        map.put("key", apiKey);
        return api.getDirections(map).a(RxTransformers.<GoogleMapDirectionResponse>applySchedulers());
    }

}
