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
    interface Callback {
        void onComplete();
    }

    interface ReadyListener {
        void onReady();
    }

    /**
     * Returns true for markers that should be kept.
     */
    interface MarkerFilter {
        boolean accept(MarkerInfo info);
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
     * The parameter name is kept as is; it receives the completion callback.
     */
    void setCallback(Callback reandorCallback);
    void setBounds(int left, int top, int right, int bottom);
    void setScreenCenter(Point point);
    void setMarkerFilter(MarkerFilter markerFilter);

    /**
     * Returns a MapController so creation and attachment can be chained, as MapUtils does.
     */
    MapController attach(Context activity);
    boolean isReady();
    void showCars(List<CarPosInfo> carPosInfo);
    void showTrack(List<TrackInfo> trackList);
    void setCenter(Gps gps);

    void setReadyListener(ReadyListener listener);
    /**
     * checkZoom decides whether the current zoom level is taken into account as well.
     */
    boolean containsPoint(Gps gps, boolean checkZoom);
    void refresh();
    void show();
    void hide();
    void drawCarAt(Gps gps, int iconResId);
    void zoomIn();
    void zoomOut();
    void addMarker(String carNumber, Gps gps, int carStateIcon);

    /**
     * Returns a boolean outcome rather than void.
     */
    boolean setTrafficEnabled(boolean showTraffic);

    void zoomTo(Gps gps, float zoomLevel);

    void centerOn(Gps gps);
}
