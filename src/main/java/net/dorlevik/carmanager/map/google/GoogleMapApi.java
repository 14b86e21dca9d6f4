/*
 * Declares the three remote calls GoogleMapService makes; each takes a string map built by the
 * caller and returns a typed geocode or directions response.
 */
package net.dorlevik.carmanager.map.google;

import b.a.y;

import e.c.f;
import e.c.u;

import java.util.Map;

import net.dorlevik.carmanager.map.google.bean.GoogleMapDirectionResponse;
import net.dorlevik.carmanager.map.google.bean.GoogleMapGeocodeResponse;

public interface GoogleMapApi {


    /**
     * geocodeByLatLng and geocodeByAddress share this path and differ only in the map entries
     * GoogleMapService puts in.
     */
    @f(a = "geocode/json?")
    y<GoogleMapGeocodeResponse> geocodeByLatLng(@u Map<String, String> map);

    @f(a = "geocode/json?")
    y<GoogleMapGeocodeResponse> geocodeByAddress(@u Map<String, String> map);

    @f(a = "directions/json?")
    y<GoogleMapDirectionResponse> getDirections(@u Map<String, String> map);
}
