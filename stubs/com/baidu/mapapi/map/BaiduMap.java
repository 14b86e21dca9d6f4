// Stand-in for the Baidu Map SDK 7.x (com.baidu.mapapi.map, not served here): the map behind a TextureMapView.
// It keeps the overlays, the info window, the location layer, the camera (target, zoom) and the listeners.
// Projection is plain Web Mercator (256 px world at zoom 0, times the screen density), zoom 4..21.
// The loaded callback fires once, on the main looper, after the view is first laid out; camera changes are
// applied at once and reported to the status listener on the main looper. Only what the app calls.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;
    private static final float MIN_ZOOM = 4;
    private static final float MAX_ZOOM = 21;

    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Overlay> overlays = new ArrayList<>();
    InfoWindow infoWindow;
    boolean myLocationEnabled;
    MyLocationConfiguration myLocationConfiguration;
    MyLocationData myLocationData;
    private boolean trafficEnabled;

    // Beijing at city zoom until the app moves the camera.
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private Point targetScreen;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private OnMapStatusChangeListener statusListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMapClickListener clickListener;
    private OnMarkerClickListener markerClickListener;
    private boolean loaded;
    private boolean released;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        redraw();
    }

    /**
     * Removes every overlay and the info window (the location layer stays).
     */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
        redraw();
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public MapStatus getMapStatus() {
        int width = view.getWidth();
        int height = view.getHeight();
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(fromScreen(width, 0))
                .include(fromScreen(0, height))
                .build();
        return new MapStatus(target, zoom, targetScreen, bound);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null || released) {
            return;
        }
        if (update.bounds != null) {
            int width = update.width;
            int height = update.height;
            if (width <= 0 || height <= 0) {
                width = view.getWidth() - paddingLeft - paddingRight;
                height = view.getHeight() - paddingTop - paddingBottom;
            }
            fit(update.bounds, width, height);
        } else if (update.status != null) {
            MapStatus status = update.status;
            if (status.target != null) {
                target = status.target;
            }
            if (!Float.isNaN(status.zoom)) {
                zoom = clampZoom(status.zoom);
            }
            if (status.targetScreen != null) {
                targetScreen = new Point(status.targetScreen);
            }
        }
        redraw();
        final MapStatus status = getMapStatus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(status);
                    statusListener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
                    statusListener.onMapStatusChange(status);
                    statusListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        redraw();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        redraw();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        redraw();
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null || released) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        redraw();
    }

    void redraw() {
        view.postInvalidate();
    }

    void onLaidOut() {
        if (loaded || released || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadedCallback != null && !released) {
                    loadedCallback.onMapLoaded();
                }
            }
        });
    }

    void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        clear();
        myLocationData = null;
        statusListener = null;
        loadedCallback = null;
        clickListener = null;
        markerClickListener = null;
    }

    float getZoom() {
        return zoom;
    }

    LatLng getTarget() {
        return target;
    }

    // Gestures from the view.

    void onTap(float x, float y, float hitRadius) {
        List<Overlay> current = new ArrayList<>(overlays);
        for (int i = current.size() - 1; i >= 0; i--) {
            Overlay overlay = current.get(i);
            if (overlay instanceof Marker) {
                PointF point = toScreen(((Marker) overlay).position);
                if (Math.hypot(point.x - x, point.y - y) <= hitRadius) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) overlay);
                    }
                    return;
                }
            }
        }
        if (clickListener != null) {
            clickListener.onMapClick(fromScreen(x, y));
        }
    }

    boolean canDrag() {
        return uiSettings.scrollGesturesEnabled && !released;
    }

    void onDragStart() {
        if (statusListener != null) {
            MapStatus status = getMapStatus();
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, REASON_GESTURE);
        }
    }

    void onDrag(float dx, float dy) {
        PointF focus = focus();
        target = fromScreen(focus.x - dx, focus.y - dy);
        redraw();
        if (statusListener != null) {
            statusListener.onMapStatusChange(getMapStatus());
        }
    }

    void onDragEnd() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    // Projection.

    PointF toScreen(LatLng point) {
        double world = worldSize(zoom);
        PointF focus = focus();
        return new PointF(
                (float) (focus.x + (mercatorX(point.longitude) - mercatorX(target.longitude)) * world),
                (float) (focus.y + (mercatorY(point.latitude) - mercatorY(target.latitude)) * world));
    }

    LatLng fromScreen(float x, float y) {
        double world = worldSize(zoom);
        PointF focus = focus();
        double mx = mercatorX(target.longitude) + (x - focus.x) / world;
        double my = mercatorY(target.latitude) + (y - focus.y) / world;
        return new LatLng(latitudeOf(my), mx * 360.0 - 180.0);
    }

    double metersPerPixel(double latitude) {
        return 40075016.686 * Math.cos(Math.toRadians(latitude)) / worldSize(zoom);
    }

    private PointF focus() {
        if (targetScreen != null) {
            return new PointF(targetScreen.x, targetScreen.y);
        }
        return new PointF((paddingLeft + view.getWidth() - paddingRight) / 2f,
                (paddingTop + view.getHeight() - paddingBottom) / 2f);
    }

    private void fit(LatLngBounds bounds, int width, int height) {
        double west = mercatorX(bounds.southwest.longitude);
        double east = mercatorX(bounds.northeast.longitude);
        double north = mercatorY(bounds.northeast.latitude);
        double south = mercatorY(bounds.southwest.latitude);
        target = new LatLng(latitudeOf((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
        if (width <= 0 || height <= 0) {
            return;
        }
        double base = worldSize(0);
        double zoomX = east > west ? log2(width / ((east - west) * base)) : MAX_ZOOM;
        double zoomY = south > north ? log2(height / ((south - north) * base)) : MAX_ZOOM;
        zoom = clampZoom((float) Math.min(zoomX, zoomY));
    }

    private double worldSize(float zoomLevel) {
        return 256.0 * Math.pow(2, zoomLevel) * view.getResources().getDisplayMetrics().density;
    }

    private static float clampZoom(float value) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, value));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeOf(double mercatorY) {
        return 90.0 - 360.0 * Math.atan(Math.exp((mercatorY - 0.5) * 2 * Math.PI)) / Math.PI;
    }
}
