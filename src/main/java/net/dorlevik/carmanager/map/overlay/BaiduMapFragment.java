/*
 * Shows a Baidu map inside a fragment and drives it through the MapController calls: car markers,
 * a single car that moves, a position pin, a track with start and end icons, info windows and
 * reverse-geocoded addresses. Coordinates come in as Gps values and are turned into map
 * coordinates with CoordConverter.toBaidu. Map positions handed back to listeners are turned back
 * with CoordConverter.fromBaidu. Icons are built once in onCreateView, and the map, location
 * client, geocoder and icons are released in onDestroy. User location tracking starts only after
 * the map has loaded, and only if showMyLocation(true) was called before that.
 */
package net.dorlevik.carmanager.map.overlay;

import static com.baidu.mapapi.map.BitmapDescriptorFactory.fromBitmap;
import static com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarPosInfo;
import net.dorlevik.carmanager.bean.Gps;
import net.dorlevik.carmanager.bean.TrackInfo;
import net.dorlevik.carmanager.map.MapController;
import net.dorlevik.carmanager.map.MapUtils;
import net.dorlevik.carmanager.map.MarkerInfo;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.CarHelper;

/**
 * The map, geocoder and icon fields are shared by the lifecycle callbacks and the controller
 * methods; baiduMap is non-null from onCreateView until onDestroy, and most controller methods use
 * that as their readiness check.
 */
public class BaiduMapFragment extends Fragment implements OnGetGeoCoderResultListener, MapController {
    /**
     * Zoom level used whenever the camera is re-centred by panTo or by the first location fix.
     */
    private static final float defaultZoom = 18;
    private TextureMapView mapView;
    private View rootView;
    private ReadyListener mapReadyListener;
    private MapClickListener mapClickListener;
    private MarkerClickListener markerClickListener;
    private LocationCallback mapStatusListener;
    private TextCallback reverseGeocodeListener;
    private Marker carMarker;
    private Marker positionMarker;
    private BitmapDescriptor startIcon;
    private BitmapDescriptor endIcon;
    private BitmapDescriptor positionIcon;
    private BaiduMap baiduMap;
    private List<Marker> overlays = new ArrayList<Marker>();
    private BitmapDescriptor carIcon;
    private boolean showMyLocation;
    private Map<String, BitmapDescriptor> carIcons;
    private LocationClient locationClient;
    private OverlayManager routeDisplay = null;
    /**
     * Set while no point has been shown yet; the first location fix clears it and re-centres, and
     * panTo clears it too.
     */
    private boolean autoCenter = true;
    private View infoView = null;
    /**
     * Created with the fragment, not in onCreateView, so requestAddress can run before the view
     * exists; releaseGeoCoder or onDestroy sets it to null.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();

    public BaiduMapFragment() {
        // Reverse-geocode replies arrive in onGetReverseGeoCodeResult on this fragment.
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Read only when the map finishes loading, so it must be set before that to have any effect.
     */
    public MapController showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_baidu_map, container, false);// 通过布局文件进行生成
        // The icons are loaded before the map is built, because the map and marker code uses the
        // descriptors stored in the fields.
        initMap(savedInstanceState);
        return rootView;
    }

    private void initMap(Bundle savedInstanceState) {
        loadIcons();
        mapView = (TextureMapView) rootView.findViewById(R.id.map);
        // The saved state goes to the map view so it can restore itself.
        mapView.onCreate(getContext(), savedInstanceState);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mapStatusListener != null) {
                    // Reports the map centre after each pan or zoom ends, in the coordinates
                    // callers use rather than map coordinates.
                    mapStatusListener.onLocation(CoordConverter.fromBaidu(mapStatus.target.latitude, mapStatus.target.longitude));
                }
            }
        });
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (showMyLocation) {
                    // The location client is created here and not in onCreateView, so onPause and
                    // onResume skip it until the map has loaded.
                    baiduMap.setMyLocationEnabled(true);
                    MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
                    baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, null,0,0));
                    initLocation();
                }

                if (mapReadyListener != null) {
                    // Listeners are told the map is ready only after any location tracking has
                    // started.
                    mapReadyListener.onReady();
                }
            }
        });//地图加载

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // False leaves POI clicks unhandled here.
                return false;
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerClickListener != null) {
                    MarkerInfo markerInfo = new MarkerInfo();
                    // The title is the car number set in showCars, so the listener learns which
                    // car was tapped.
                    markerInfo.setName(marker.getTitle());
                    // Marker positions are converted back from Baidu coordinates before reaching
                    // the listener. Returning true marks the click as handled even when no filter is
                    // set.
                    markerInfo.setPosition(CoordConverter.fromBaidu(marker.getPosition().latitude, marker.getPosition().longitude));
                    markerClickListener.onMarkerClick(markerInfo);
                }
                return true;
            }
        });
    }

    private void loadIcons() {
        // Car icons are 26 by 15 dp, turned into pixels for the current screen density.
        int carWidth = AndroidUtils.dpToPx(26, getContext());
        int carHeight = AndroidUtils.dpToPx(15, getContext());
        this.startIcon = fromResource(R.mipmap.marker_start);
        this.endIcon = fromResource(R.mipmap.marker_end);
        this.positionIcon = fromResource(R.mipmap.marker_position);
        Bitmap carBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.taskcar0);
        carIcon = fromBitmap(MapUtils.scaleBitmap(carBitmap, carWidth, carWidth));

        // Keys are the localized state names from resources; showCars looks icons up by
        // CarHelper.getStateName, so a state name without a key here gives a null icon.
        carIcons = new HashMap<String, BitmapDescriptor>();
        carIcons.put(getString(R.string.car_state_off_line), fromBitmap(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_offline_car), carWidth, carHeight)));
        carIcons.put(getString(R.string.car_state_idle), fromBitmap(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_outage_car), carWidth, carHeight)));
        carIcons.put(getString(R.string.car_state_alarm), fromBitmap(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_alarm_car), carWidth, carHeight)));
        carIcons.put(getString(R.string.car_state_acc_off), fromBitmap(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_flameout_car), carWidth, carHeight)));
        carIcons.put(getString(R.string.car_state_order), fromBitmap(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_call_car), carWidth, carHeight)));
        carIcons.put(getString(R.string.car_state_heavy), fromBitmap(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_once_car), carWidth, carHeight)));
        carIcons.put(getString(R.string.car_state_empty), fromBitmap(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_null_car), carWidth, carHeight)));
    }

    @Override
    public void drawCarAt(Gps gps, int direction) {

    }

    @Override
    public void setReadyListener(ReadyListener readyListener) {
        this.mapReadyListener = readyListener;
    }

    @Override
    public void setMapClickListener(MapClickListener listener) {
        this.mapClickListener = listener;
    }

    @Override
    public void setMarkerClickListener(MarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    @Override
    public void setLocationCallback(LocationCallback locationCallback) {
        this.mapStatusListener = locationCallback;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationClient != null) {
            locationClient.stop();
        }
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationClient != null) {
            locationClient.start();
        }
        mapView.onResume();
    }

    /**
     * 必要时应释放BitmapDescriptor对象的内存。在地图dispose或界面销毁时，务必调用recycle()。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each release is null-checked and the field set to null, so the steps do not run twice on
        // objects already freed.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap = null;
        }
        if (startIcon != null) {
            startIcon.recycle();
            startIcon = null;
        }
        if (endIcon != null) {
            endIcon.recycle();
            endIcon = null;
        }
        if (positionIcon != null) {
            positionIcon.recycle();
            positionIcon = null;
        }
        if (carIcon != null) {
            carIcon.recycle();
            carIcon = null;
        }

        // Every state icon is recycled before the map is cleared of them.
        for (String key : carIcons.keySet()) {
            if (carIcons.get(key) != null) {
                carIcons.get(key).recycle();
            }
        }
        carIcons.clear();
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (routeDisplay != null) {
            routeDisplay.clearOverlays();
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void clearMarkers() {
        // Only markers kept in overlays are removed; markers added by showCars or the track are
        // not in this list.
        for (Marker marker : overlays) {
            marker.remove();
        }
        overlays.clear();
    }

    @Override
    public boolean setTrafficEnabled(boolean enabled) {
        // Returns the state that was asked for; false is returned both when traffic was turned off
        // and when there is no map yet.
        if (baiduMap != null) {
            baiduMap.setTrafficEnabled(enabled);
            return enabled;
        }
        return false;
    }

    @Override
    public boolean isReady() {
        // True from onCreateView until onDestroy, whether or not the map has finished loading.
        return baiduMap != null;
    }

    @Override
    public boolean panTo(Gps gps, boolean force) {
        if (baiduMap == null) return false;
        LatLng pos = CoordConverter.toBaidu(gps.lat, gps.lon);
        // When force is true the camera always moves. Otherwise it moves only when the
        // point lies outside the visible bounds. The return value tells the caller whether it
        // moved.
        if (force || !baiduMap.getMapStatus().bound.contains(pos)) {
            MapStatus.Builder builder = new MapStatus.Builder();
            // Each move also resets the zoom to 18, whatever zoom the user had chosen.
            builder.target(pos).zoom(defaultZoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            autoCenter = false;
            return true;
        }
        return false;
    }

    @Override
    public void setTextCallback(TextCallback textCallback) {
        this.reverseGeocodeListener = textCallback;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (baiduMap == null) return;
        baiduMap.setViewPadding(left, top, right, bottom);
    }

    @Override
    public MapController attach(Context context) {
        // The context is not used; the fragment itself is the controller.
        return this;
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeocodeListener == null) return;
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Address and semantic description are joined with no separator between them.
            reverseGeocodeListener.onText(reverseGeoCodeResult.getAddress() + reverseGeoCodeResult.getSematicDescription());
        } else {
            // Null tells the listener that no address was found or the lookup failed.
            reverseGeocodeListener.onText(null);
        }
    }

    @Override
    public void showTrack(List<TrackInfo> track) {
        // The track shown before is taken off first, so only the new one stays on the map.
        if (routeDisplay != null) {
            routeDisplay.clearOverlays();
        }
        // A new overlay is built for each track, and it draws with the fragment's start and end
        // icons.
        TrackOverlay trackOverlay = new TrackOverlay(baiduMap);
        trackOverlay.showRoute(track);
        this.routeDisplay = trackOverlay;
        show();
    }

    @Override
    public void show() {
        if (routeDisplay != null) {
            // Clearing before redrawing keeps repeated calls to show from stacking copies of the
            // track.
            routeDisplay.clearOverlays();
            routeDisplay.redraw();
            // The map is fitted to the track markers with a padding of 240 dp across and 180 dp
            // down.
            routeDisplay.zoomToFitMarkersWithPadding(AndroidUtils.dpToPx(240, App.getInstance()), AndroidUtils.dpToPx(180, App.getInstance()));
        }
    }

    @Override
    public void centerOn(Gps gps) {
        if (baiduMap == null) return;
        if (positionMarker != null) {
            // The pin is replaced, not moved, so at most one position pin is on the map.
            positionMarker.remove();
        }
        LatLng pos = CoordConverter.toBaidu(gps.lat, gps.lon);
        // Anchoring at 0.9 of the height puts the point near the bottom of the pin image.
        MarkerOptions options = new MarkerOptions().position(pos).icon(positionIcon).anchor(.5f, 0.9f);
        positionMarker = (Marker) baiduMap.addOverlay(options);
        // The camera always moves here, because force is true, and autoCenter is cleared as a
        // result.
        panTo(gps, true);
    }

    @Override
    public void moveCar(Gps gps, float bearing) {
        if (baiduMap == null) return;
        LatLng pos = CoordConverter.toBaidu(gps.lat, gps.lon);
        // The first call only places the marker; later calls move and turn it.
        if (carMarker != null) {
            carMarker.setPosition(pos);
            // Bearing is negated for the marker, so a bearing of 45 gives a rotation of -45.
            carMarker.setRotate(-bearing);
            // The camera follows the car only when it leaves the visible area, and this update
            // sets no zoom.
            if (!baiduMap.getMapStatus().bound.contains(carMarker.getPosition())) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(carMarker.getPosition());
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        } else {
            MarkerOptions options = new MarkerOptions().position(pos).icon(carIcon).anchor(.5f, 0.5f).rotate(-bearing);
            carMarker = (Marker) baiduMap.addOverlay(options);
        }
    }

    @Override
    public void showCars(List<CarPosInfo> cars) {
        // Clearing removes every overlay, including the track and any single-car or position
        // marker.
        baiduMap.clear();
        // The removed car and position markers are dropped, so moveCar and centerOn draw new ones.
        carMarker = positionMarker = null;
        for (CarPosInfo car : cars) {
            BitmapDescriptor icon = carIcons.get(CarHelper.getStateName(getContext(), car.getState().longValue()));
            LatLng pos = CoordConverter.toBaidu(car.getLat(), car.getLon());
            // Rotation is 90 minus the direction, so a direction of 30 gives a rotation of 60.
            MarkerOptions options = new MarkerOptions().position(pos).icon(icon).rotate(90 - car.getDirection().floatValue())
                    .title(car.getCarNo()).anchor(.5f, .5f);
            baiduMap.addOverlay(options);
        }
    }

    @Override
    public void showInfoWindow(String text, Gps gps, int offset) {
        if (infoView == null) {
            // The view is inflated once and reused, so each call only changes the text.
            infoView = View.inflate(getContext(), R.layout.view_info_window, null);
        }
        TextView messageTV = (TextView) infoView.findViewById(R.id.title);
        messageTV.setText(text);
        // The offset is the window's vertical offset in pixels from the point.
        InfoWindow infoWindow = new InfoWindow(infoView, CoordConverter.toBaidu(gps.lat, gps.lon), offset);
        baiduMap.showInfoWindow(infoWindow);
    }

    @Override
    public void hideInfoWindow() {
        baiduMap.hideInfoWindow();
    }

    @Override
    public void setScreenCenter(Point point) {
        if (baiduMap == null) return;
        // Keeps the current status and sets only the screen point, so the map's target is drawn at
        // the given screen point.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).targetScreen(point).build());
        //使用动画更新地图状态
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    @Override
    public void requestAddress(Gps gps) {
        // The lookup runs asynchronously and the text comes back through the TextCallback.
        if (geoCoder != null) {
            LatLng pos = CoordConverter.toBaidu(gps.lat, gps.lon);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(pos));
        }
    }

    @Override
    public void clearMap() {
        if (baiduMap != null) {
            // This clears the map and drops the car and position marker references, so the next
            // moveCar or centerOn creates fresh markers instead of updating removed ones.
            baiduMap.clear();
            // overlays is cleared as well, because clear already removed its markers from the map.
            overlays.clear();
            this.carMarker = null;
            positionMarker = null;
        }
    }

    @Override
    public void releaseGeoCoder() {
        if (geoCoder != null) {
            // After this, requestAddress does nothing, because the geocoder is gone and is never
            // created again in this class.
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    private void initLocation() {
        // The location client needs a context, so this runs only once the fragment is attached,
        // from onMapLoaded.
        locationClient = new LocationClient(getContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes come in bd09ll, the map's own coordinate type, so LocationReceiver uses them
        // without CoordConverter.
        option.setCoorType("bd09ll");
        // A new fix is asked for every 5000 ms, which is every five seconds.
        option.setScanSpan(5000);
        locationClient.setLocOption(option);
        LocationReceiver receiver = new LocationReceiver();
        locationClient.registerLocationListener(receiver);
        locationClient.start();
    }

    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // After onDestroy mapView is null, so fixes that arrive late are dropped.
            if (location == null || mapView == null) {
                return;
            }
            // The fix's radius, direction and position become the blue location dot shown by the
            // map.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // Only the first fix re-centres the map, because the flag is cleared here;
            // panTo also clears it, so once the user is shown a point, later fixes never
            // move the camera.
            if (autoCenter) {
                autoCenter = false;
                LatLng cenpt = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(cenpt).zoom(defaultZoom);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    /**
     * Supplies the start and end icons loaded by the fragment, so it must not be used after
     * onDestroy has recycled them.
     */
    private class TrackOverlay extends RouteOverlay {
        public TrackOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return startIcon;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return endIcon;
        }
    }
}
