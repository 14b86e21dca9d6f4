package net.dorlevik.carmanager.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.bean.TrackInfo;

/**
 * Draws a track as a line through its GPS points with a start and an end marker. Points without a
 * position are skipped; a track of one point gets the two markers and no line.
 */
public class RouteOverlay extends OverlayManager {

    private static final int LINE_WIDTH = 8;
    /**
     * ARGB colour. The leading 0xDD is the alpha, so the line is partly see-through.
     */
    private static final int LINE_COLOR = 0xDD2B7DE9;

    private List<TrackInfo> route;

    public RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Sets the track to draw; redraw() puts it on the map.
     */
    public void showRoute(List<TrackInfo> route) {
        this.route = route;
    }

    /**
     * This class supplies no marker images. Subclasses may override these two methods to supply
     * them.
     */
    public BitmapDescriptor getStartIcon() {
        return null;
    }

    public BitmapDescriptor getEndIcon() {
        return null;
    }

    @Override
    public List<OverlayOptions> buildOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        List<LatLng> points = new ArrayList<>();
        if (route != null) {
            for (TrackInfo info : route) {
                // lat and lon are boxed and may be null. Such points are skipped so the conversion
                // never receives a null.
                if (info != null && info.lat != null && info.lon != null) {
                    // Every point goes through CoordConverter.toBaidu before it reaches the map.
                    points.add(CoordConverter.toBaidu(info.lat, info.lon));
                }
            }
        }
        // With no usable point, an empty list is returned and nothing is drawn, not even the
        // markers.
        if (points.isEmpty()) {
            return options;
        }
        // A Baidu polyline needs at least two points.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(LINE_WIDTH).color(LINE_COLOR));
        }
        // anchor(0.5, 1.0) puts the bottom centre of the icon on the point. With a single point,
        // both markers share it.
        options.add(new MarkerOptions().position(points.get(0)).icon(getStartIcon()).anchor(0.5f, 1.0f));
        options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getEndIcon()).anchor(0.5f, 1.0f));
        return options;
    }

    /**
     * Returning false leaves clicks unhandled by this overlay.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
