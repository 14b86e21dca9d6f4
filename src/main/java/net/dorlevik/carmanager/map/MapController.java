package net.dorlevik.carmanager.map;

import android.content.Context;
import android.graphics.Point;

import java.util.List;

import net.dorlevik.carmanager.bean.CarPosInfo;
import net.dorlevik.carmanager.bean.Gps;
import net.dorlevik.carmanager.bean.TrackInfo;

/**
 * Map abstraction; callers go through this interface, and MapUtils builds it on BaiduMapFragment.
 */
public interface MapController {
    interface MapClickListener {
        void onMapClick();
    }

    interface ReadyListener {
        void onReady();
    }

    /**
     * Called with the tapped marker.
     */
    interface MarkerClickListener {
        boolean onMarkerClick(MarkerInfo info);
    }

    interface TextCallback {
        void onText(String text);
    }

    interface LocationCallback {
        void onLocation(Gps gps);
    }

    void setTextCallback(TextCallback textCallback);
    void setLocationCallback(LocationCallback locationCallback);
    /**
     * Called when the map itself, not a marker, is tapped.
     */
    void setMapClickListener(MapClickListener listener);
    void setBounds(int left, int top, int right, int bottom);
    void setScreenCenter(Point point);
    void setMarkerClickListener(MarkerClickListener listener);

    /**
     * Returns a MapController so creation and attachment can be chained, as MapUtils does.
     */
    MapController attach(Context activity);
    boolean isReady();
    void showCars(List<CarPosInfo> carPosInfo);
    void showTrack(List<TrackInfo> trackList);
    void requestAddress(Gps gps);

    void setReadyListener(ReadyListener listener);
    /**
     * Moves the camera to gps if it lies outside the visible bounds, or always with force; returns whether it moved.
     */
    boolean panTo(Gps gps, boolean force);
    void clearMarkers();
    void show();
    void hideInfoWindow();
    void drawCarAt(Gps gps, int iconResId);
    void clearMap();
    void releaseGeoCoder();
    void showInfoWindow(String text, Gps gps, int offset);

    /**
     * Returns a boolean outcome rather than void.
     */
    boolean setTrafficEnabled(boolean showTraffic);

    void moveCar(Gps gps, float bearing);

    void centerOn(Gps gps);
}
