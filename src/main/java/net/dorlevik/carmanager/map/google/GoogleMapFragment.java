/*
 * Hosts a map view inside a support fragment and drives it through the MapController methods: it
 * draws recorded tracks, direction routes, car and position markers, moves the camera, and turns
 * coordinates into an address. onCreateView inflates the layout, builds the marker icons, starts
 * the map view and calls attach, which builds apiClient and calls e() on it. The map arrives later
 * in a(c_2), which stores googleMap, registers the click, camera and info window callbacks and
 * then calls readyListener. onConnected asks for location fixes, and every fix goes through
 * centerOnFirstFix, which moves the camera only while waitingFirstFix is set, a flag that panTo
 * also clears. setBounds, showTrack, show and showCars use googleMap without a null check, so they
 * need the map to have arrived. Addresses come from the platform Geocoder on a worker thread when
 * one exists, or else from a web geocode call followed by a place lookup whose answer reaches
 * onPlaceResult through b(s).
 */
package net.dorlevik.carmanager.map.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.af;
import android.support.annotation.ag;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.a.b.f;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.s;
import com.google.android.gms.common.api.t;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.l;
import com.google.android.gms.location.m;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.g;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarPosInfo;
import net.dorlevik.carmanager.bean.Gps;
import net.dorlevik.carmanager.bean.TrackInfo;
import net.dorlevik.carmanager.map.MapController;
import net.dorlevik.carmanager.map.MarkerInfo;
import net.dorlevik.carmanager.map.MapUtils;
import net.dorlevik.carmanager.map.google.bean.GoogleMapDirectionResponse;
import net.dorlevik.carmanager.map.google.bean.GoogleMapGeocodeResponse;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.CarHelper;
import net.dorlevik.carmanager.util.Logger;

public class GoogleMapFragment extends Fragment implements com.google.android.gms.common.api.k.b_2, com.google.android.gms.common.api.k.c_2, t, l, com.google.android.gms.maps.c_2.b_2, com.google.android.gms.maps.c_2.d_2, g, MapController {

    /**
     * Zoom used by both panTo and centerOnFirstFix when they build a camera position, so both
     * jumps land at the same scale.
     */
    private static final float DEFAULT_ZOOM = 16f;

    /**
     * Set by attach and used for colors, dip sizes, the location client in onConnected and
     * onDestroy, and the UI-thread post in requestAddress, which casts it to Activity; on the
     * platform geocoder path it must therefore be an Activity.
     */
    private Context context;
    private com.google.android.gms.maps.c_2 googleMap;
    private List<h> markers = new ArrayList<>();
    /**
     * Built once in attach and reused. releaseGeoCoder and onDestroy call g() on it without
     * nulling it, and the web geocode path passes it to the place lookup.
     */
    private k apiClient;
    /**
     * Replaced with a new request on every onConnected.
     */
    private LocationRequest locationRequest;
    /**
     * Read only by the fallback branch of show(), which draws only when both are non-null;
     * showTrack and the other branch of show declare locals with these names, so they never write
     * these fields.
     */
    private LatLng startPoint;
    private LatLng endPoint;
    private Geocoder geocoder;
    private View rootView;
    private MapView mapView;
    /**
     * Read inside onConnected's granted callback; a value set after that callback has run has no
     * effect until the next onConnected.
     */
    private boolean locationEnabled;
    /**
     * Latest fix from any of the three sources: the one-time j() result, locationCallback and
     * a(Location). setScreenCenter pans to it, and the map-ready callback passes it to
     * centerOnFirstFix so a fix that came before the map is not lost.
     */
    private Location lastLocation;
    private ReadyListener readyListener;
    private MapClickListener mapClickListener;
    private MarkerClickListener markerListener;
    private LocationCallback cameraListener;
    private TextCallback addressListener;
    /**
     * The camera jumps to the device location only once. panTo also clears this, so a
     * later first fix does not pull the camera away from a point that was centered on purpose.
     */
    private boolean waitingFirstFix = true;
    /**
     * When non-null, show() draws from it instead of the startPoint and endPoint fields.
     */
    private GoogleMapDirectionResponse directionResponse;
    /**
     * Created once by initMarkerIcons before the map view is started, so every drawing method
     * finds them set.
     */
    private com.google.android.gms.maps.model.a_2 startIcon;
    private com.google.android.gms.maps.model.a_2 endIcon;
    private com.google.android.gms.maps.model.a_2 positionIcon;
    private com.google.android.gms.maps.model.a_2 carIcon;
    /**
     * The marker that showInfoWindow and hideInfoWindow act on; set by showCars for a flagged car
     * or by a marker click that markerListener accepts.
     */
    private h selectedMarker;
    /**
     * Keyed by localized state text, the form CarHelper.getCarStateText returns in showCars; a
     * state with no entry gives a null icon.
     */
    private Map<String, com.google.android.gms.maps.model.a_2> carIcons;
    /**
     * Inflated once and reused by a(h) for every marker; only its title text changes between
     * calls.
     */
    private View infoWindowView = null;
    /**
     * Created by the first moveCar and moved by later calls; showTrack, show, showCars and
     * clearMap reset it to null so the next moveCar draws a new one.
     */
    private h carMarker;
    private h positionMarker;
    private boolean routeShown;
    /**
     * Kept so onDestroy can hand the same callback object back to the location client; assigned
     * when updates are requested in onConnected.
     */
    private com.google.android.gms.location.k locationCallback;


    /**
     * Receives the place lookup that requestAddress's web path starts with this fragment as its
     * receiver, and hands it on to onPlaceResult after the cast.
     */
    @Override
    public void b(@af s result) {
        onPlaceResult((com.google.android.gms.location.places.g) result);
    }

    /**
     * Returns this so the call can be chained; the flag is read later, in onConnected.
     */
    public MapController setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
        return this;
    }

    @Override
    public void setReadyListener(ReadyListener listener) {
        this.readyListener = listener;
    }

    @Override
    public View onCreateView(@af LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before initMapView, which looks up the map view inside rootView.
        rootView = inflater.inflate(R.layout.fragment_google_map, container, false);
        initMapView(savedInstanceState);
        return rootView;
    }

    /**
     * Order matters: icons first, then the saved state goes to the map view, then attach creates
     * the geocoder and client, and only then is this fragment passed to mapView.a(this), whose map
     * arrives in a(c_2).
     */
    private void initMapView(Bundle savedInstanceState) {
        initMarkerIcons();

        mapView = (MapView) rootView.findViewById(R.id.map);
        mapView.a(savedInstanceState);
        attach(getContext());
        mapView.a(this);

    }

    /**
     * The state icons are scaled to a width from 26 dip and a height from 15 dip, while carIcon,
     * used by moveCar, is scaled square to the 26 dip size; start, end and position icons use
     * their resources unscaled.
     */
    private void initMarkerIcons() {
        int px = AndroidUtils.dipToPx(26, getContext());
        int py = AndroidUtils.dipToPx(15, getContext());
        startIcon = com.google.android.gms.maps.model.b_2.a(R.mipmap.marker_start);
        endIcon = com.google.android.gms.maps.model.b_2.a(R.mipmap.marker_end);
        positionIcon = com.google.android.gms.maps.model.b_2.a(R.mipmap.marker_position);
        carIcon = com.google.android.gms.maps.model.b_2.a(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.taskcar0), px, px));
        // Keys are resource strings, so a lookup in showCars matches only while
        // CarHelper.getCarStateText returns exactly these localized texts.
        carIcons = new HashMap<>();
        carIcons.put(getString(R.string.car_state_off_line), com.google.android.gms.maps.model.b_2.a(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_offline_car), px, py)));
        carIcons.put(getString(R.string.car_state_idle), com.google.android.gms.maps.model.b_2.a(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_outage_car), px, py)));
        carIcons.put(getString(R.string.car_state_alarm), com.google.android.gms.maps.model.b_2.a(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_alarm_car), px, py)));
        carIcons.put(getString(R.string.car_state_acc_off), com.google.android.gms.maps.model.b_2.a(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_flameout_car), px, py)));
        carIcons.put(getString(R.string.car_state_order), com.google.android.gms.maps.model.b_2.a(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_call_car), px, py)));
        carIcons.put(getString(R.string.car_state_heavy), com.google.android.gms.maps.model.b_2.a(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_once_car), px, py)));
        carIcons.put(getString(R.string.car_state_empty), com.google.android.gms.maps.model.b_2.a(MapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icn_null_car), px, py)));
    }

    @Override
    public void setMapClickListener(MapClickListener callback) {
        this.mapClickListener = callback;
    }

    @Override
    public void setMarkerListener(MarkerClickListener markerListener) {
        this.markerListener = markerListener;
    }

    @Override
    public void setCameraListener(LocationCallback callback) {
        this.cameraListener = callback;
    }

    /**
     * Calls a() on each tracked marker, then empties the list so no marker is handled twice by a
     * later call.
     */
    @Override
    public void clearMarkers() {
        for (h marker : markers) {
            marker.a();
        }
        markers.clear();
    }

    @Override
    public boolean setLayerEnabled(boolean enabled) {
        if (googleMap != null) {
            googleMap.a(enabled);
            return enabled;
        } else {
            return false;
        }
    }

    @Override
    public boolean isLayerEnabled() {
        // False before the map arrives; otherwise the result of googleMap.h().
        return googleMap != null && googleMap.h() ? true : false;
    }

    @Override
    public boolean panTo(Gps gps, boolean force) {
        if (googleMap == null) return false;
        if (!force && googleMap.n().a().e.a(new LatLng(gps.lat, gps.lon)))
            return false;
        CameraPosition cp = new CameraPosition.a_2().a(new LatLng(gps.lat, gps.lon)).a(DEFAULT_ZOOM).c(0).b(0).a();
        googleMap.b(com.google.android.gms.maps.b_2.a(cp));
        waitingFirstFix = false;
        return true;
    }

    @Override
    public void setAddressListener(TextCallback callback) {
        this.addressListener = callback;
    }

    @Override
    public MapController attach(Context appContext) {
        this.context = appContext;
        if ((geocoder == null) && Geocoder.isPresent())
            geocoder = new Geocoder(appContext);
        if (apiClient == null) {
            // Registers this fragment under both callback interfaces and adds three API entries
            // before c() builds the client; e() is then called on it, and onConnected or
            // onConnectionFailed follow.
            apiClient = new k.a_2(appContext)
                    .a((k.b_2) this)
                    .a((k.c_2) this)
                    .a(m.a)
                    .a(com.google.android.gms.location.places.t.a)
                    .a(com.google.android.gms.location.places.t.b)
                    .c();
            apiClient.e();
        }
        return this;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Uses googleMap without a check, so it needs the map-ready callback to have run.
        googleMap.a(x, y, width, height);
    }

    @Override
    public void showTrack(List<TrackInfo> infos) {
        // A null or empty list leaves the map untouched. The permission request below runs
        // googleMap.d(false) only in its first callback, the second is empty, and the drawing that
        // follows does not depend on its outcome.
        if (infos == null || infos.isEmpty()) return;
        com.yanzhenjie.permission.b_2.a(this).a().a(com.yanzhenjie.permission.e_2.a_2.d).a(new com.yanzhenjie.permission.a_2<List<String>>() {
            @Override
            @SuppressLint("MissingPermission")
            public void a(List<String> data) {
                googleMap.d(false);
            }
        }).b(new com.yanzhenjie.permission.a_2<List<String>>() {
            @Override
            public void a(List<String> data) {
            }
        }).u_();

        // Start and end are the first and last entries, rounded to six decimals the same way as
        // every line point below, so the start and end markers sit on the line's ends.
        Double startLat = MapUtils.roundSixDecimals(infos.get(0).lat);
        Double startLng = MapUtils.roundSixDecimals(infos.get(0).lon);
        Double endLat = MapUtils.roundSixDecimals(infos.get(infos.size() - 1).lat);
        Double endLng = MapUtils.roundSixDecimals(infos.get(infos.size() - 1).lon);
        LatLng startPoint = new LatLng(startLat, startLng);
        LatLng endPoint = new LatLng(endLat, endLng);
        googleMap.e();
        // Markers drawn before googleMap.e() stay out of tracking, so the next moveCar or centerOn
        // creates fresh ones.
        carMarker = positionMarker = null;
        googleMap.a(new MarkerOptions().a(startPoint).a(startIcon));
        googleMap.a(new MarkerOptions().a(endPoint).a(endIcon));
        PolylineOptions polylineOptions = new PolylineOptions();
        // The track line uses the text_orange color and a width from 4 dip.
        polylineOptions.a(android.support.v4.content.c_2.c(context, R.color.text_orange));
        polylineOptions.a((float) AndroidUtils.dipToPx(4, context));

        // Each entry adds one rounded point, in input order, so the line follows the list exactly.
        for (TrackInfo info : infos) {
            LatLng latLng = new LatLng(MapUtils.roundSixDecimals(info.lat), MapUtils.roundSixDecimals(info.lon));
            List<LatLng> list = new ArrayList<>();
            list.add(latLng);
            for (LatLng loc : list) {
                polylineOptions.a(loc);
            }
        }

        googleMap.a(polylineOptions);
        // The corners are arranged so the first LatLng holds the smaller of each coordinate and
        // the second the larger, whichever way the track runs. Example: start (10, 20), end (5,
        // 30): end.a < start.a and end.b >= start.b, so the bounds run from (5, 20) to (10, 30).
        // Any exception here is printed and the drawn track stays without the camera update.
        try {
            LatLngBounds bounds;
            if (endPoint.a >= startPoint.a) {
                if (endPoint.b >= startPoint.b) {
                    bounds = new LatLngBounds(startPoint, endPoint);
                } else {
                    bounds = new LatLngBounds(new LatLng(startPoint.a, endPoint.b), new LatLng(endPoint.a, startPoint.b));
                }
            } else {
                if (endPoint.b >= startPoint.b) {
                    bounds = new LatLngBounds(new LatLng(endPoint.a, startPoint.b), new LatLng(startPoint.a, endPoint.b));
                } else {
                    bounds = new LatLngBounds(endPoint, startPoint);
                }
            }
            googleMap.b(com.google.android.gms.maps.b_2.a(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Set even when neither branch below draws anything.
        routeShown = true;
        // Uses only the first route's first leg; get(0) on an empty routes or legs list throws
        // before the try, so a response needs at least one of each.
        if (directionResponse != null) {
            googleMap.e();
            carMarker = positionMarker = null;
            LatLng startPoint = new LatLng(directionResponse.getRoutes().get(0).getLegs().get(0).getStart_location().
                    getLat(), directionResponse.getRoutes().get(0).getLegs().get(0).getStart_location().getLng());
            LatLng endPoint = new LatLng(directionResponse.getRoutes().get(0).getLegs().get(0).getEnd_location().
                    getLat(), directionResponse.getRoutes().get(0).getLegs().get(0).getEnd_location().getLng());
            googleMap.a(new MarkerOptions().a(startPoint).a(startIcon));
            googleMap.a(new MarkerOptions().a(endPoint).a(endIcon));
            PolylineOptions polylineOptions = new PolylineOptions();
            // Width from 3 dip and no color set, unlike the track line in showTrack.
            polylineOptions.a((float) AndroidUtils.dipToPx(3, context));
            // Each step's points string goes through GoogleMapUtil.decodePolyline and the returned
            // points are appended in step order.
            for (GoogleMapDirectionResponse.Step step : directionResponse.getRoutes().get(0).getLegs().get(0).getSteps()) {
                List<LatLng> list = GoogleMapUtil.decodePolyline(step.getPolyline().getPoints());
                for (LatLng loc : list) {
                    polylineOptions.a(loc);
                }
            }
            googleMap.a(polylineOptions);
            try {
                LatLngBounds bounds;
                // Same corner ordering as in showTrack, built from the leg's start and end instead
                // of the track ends.
                if (endPoint.a >= startPoint.a) {
                    if (endPoint.b >= startPoint.b) {
                        bounds = new LatLngBounds(startPoint, endPoint);
                    } else {
                        bounds = new LatLngBounds(new LatLng(startPoint.a, endPoint.b), new LatLng(endPoint.a, startPoint.b));
                    }
                } else {
                    if (endPoint.b >= startPoint.b) {
                        bounds = new LatLngBounds(new LatLng(endPoint.a, startPoint.b), new LatLng(startPoint.a, endPoint.b));
                    } else {
                        bounds = new LatLngBounds(endPoint, startPoint);
                    }
                }
                googleMap.b(com.google.android.gms.maps.b_2.a(bounds, 100));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (startPoint != null && endPoint != null) {
            googleMap.e();
            carMarker = positionMarker = null;
            googleMap.a(new MarkerOptions().a(startPoint).a(startIcon));
            googleMap.a(new MarkerOptions().a(endPoint).a(endIcon));
            try {
                LatLngBounds bounds;
                if (endPoint.a >= startPoint.a) {
                    if (endPoint.b >= startPoint.b) {
                        bounds = new LatLngBounds(startPoint, endPoint);
                    } else {
                        bounds = new LatLngBounds(new LatLng(startPoint.a, endPoint.b), new LatLng(endPoint.a, startPoint.b));
                    }
                } else {
                    if (endPoint.b >= startPoint.b) {
                        bounds = new LatLngBounds(new LatLng(endPoint.a, startPoint.b), new LatLng(startPoint.a, endPoint.b));
                    } else {
                        bounds = new LatLngBounds(endPoint, startPoint);
                    }
                }
                googleMap.b(com.google.android.gms.maps.b_2.a(bounds, 100));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void centerOn(Gps gps) {
        if (googleMap == null) return;
        if (positionMarker != null)
            positionMarker.a();
        positionMarker = googleMap.a(new MarkerOptions()
                .a(new LatLng(gps.lat, gps.lon))
                .a(positionIcon)
                .a(.5f, .9f));
        panTo(gps, true);
    }

    @Override
    public void moveCar(Gps gps, float zoom) {
        // The first call creates carMarker at the point; later calls move it, pass zoom to its
        // b(), and apply a camera update with 200 and no callback only when
        // googleMap.n().a().e.a(position) returns false.
        if (googleMap == null) return;
        if (carMarker != null) {
            carMarker.a(new LatLng(gps.lat, gps.lon));
            carMarker.b(zoom);
            if (!googleMap.n().a().e.a(carMarker.c()))
                googleMap.a(com.google.android.gms.maps.b_2.a(carMarker.c()), 200, null);
        } else carMarker = googleMap.a(new MarkerOptions()
                .a(new LatLng(gps.lat, gps.lon))
                .a(carIcon)
                .b(zoom)
                .a(.5f, .5f));
    }

    @Override
    public void showCars(List<CarPosInfo> infos) {
        googleMap.e();
        // The removed car and position markers are dropped, so moveCar and centerOn draw new ones.
        carMarker = positionMarker = null;
        for (CarPosInfo info : infos) {
            String state = CarHelper.getCarStateText(getContext(), info.getState());
            com.google.android.gms.maps.model.a_2 icon = carIcons.get(state);
            h marker = googleMap.a(new MarkerOptions()
                    .a(new LatLng(info.getLat(), info.getLon()))
                    .a(icon)
                    .b(info.getDirection() - 90)
                    .a(info.getCarNo())
                    .a(.5f, .5f));
            if (info.isShowInfoWindow())
                selectedMarker = marker;
        }
    }

    @Override
    public void showInfoWindow(String address, Gps gps, int routeIndex) {
        if (selectedMarker != null)
            selectedMarker.h();
    }

    @Override
    public void hideInfoWindow() {
        if (selectedMarker != null) {
            selectedMarker.i();
            selectedMarker = null;
        }
    }

    @Override
    public void setScreenCenter(Point p) {
        if (lastLocation != null && mapView != null) {
            panTo(new Gps(lastLocation.getLatitude(), lastLocation.getLongitude()), true);
        }
    }

    @Override
    public void requestAddress(final Gps gps) {
        // Platform path: getFromLocation blocks, so it runs on a new thread and asks for at most
        // one result. The first address line is posted to the UI thread, where addressListener
        // must be set. Any exception is printed and the listener is not called.
        if (geocoder != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<Address> fromLocationName = geocoder.getFromLocation(gps.lat, gps.lon, 1);
                        Logger.logInfo("fromLocationName-->" + fromLocationName);
                        if (fromLocationName != null && fromLocationName.size() > 0) {
                            Logger.logInfo("getMaxAddressLineIndex-->" + fromLocationName.get(0).getMaxAddressLineIndex());
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    addressListener.onText(fromLocationName.get(0).getAddressLine(0));
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // Web path: the locale text, "false" and a "lat,lon" string go to GoogleMapService;
            // for example 12.5 and 45.25 give "12.5,45.25". On status OK with at least one result,
            // the first result's place id goes to a place lookup whose answer comes back through
            // b(s).
            Locale locale = App.getInstance().getResources().getConfiguration().locale;
            GoogleMapService.getInstance().geocodeByLatLng(locale + "", "false", gps.lat + "," + gps.lon)
                    .b(new b.a.f.g() {
                        @Override
                        public void accept(@f Object googleMapGeocodeResponse) throws Exception {
                            onGeocodeResponse((GoogleMapGeocodeResponse) googleMapGeocodeResponse);
                        }

                        public void onGeocodeResponse(@f GoogleMapGeocodeResponse googleMapGeocodeResponse) {
                            if ("OK".equals(googleMapGeocodeResponse.getStatus()) && googleMapGeocodeResponse.getResults() != null && googleMapGeocodeResponse.getResults().size() > 0) {
                                com.google.android.gms.location.places.t.c.a(apiClient, new String[]{googleMapGeocodeResponse.getResults().get(0).getPlace_id()}).a(GoogleMapFragment.this);
                            }
                        }
                    }, new b.a.f.g() {
                        @Override
                        public void accept(Object throwable) throws Exception {
                            onGeocodeError((Throwable) throwable);
                        }

                        // Errors are only printed; addressListener is not called on this path.
                        public void onGeocodeError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    public void clearMap() {
        if (googleMap != null) {
            googleMap.e();
            markers.clear();
            carMarker = null;
            positionMarker = null;
        }
    }

    @Override
    public void releaseGeoCoder() {

        if (apiClient != null) {
            apiClient.g();
        }
        // With geocoder null, requestAddress uses the web geocoding path from now on.
        if (geocoder != null) {
            geocoder = null;
        }
    }

    //----Area:API client---------------------------------------------------------------

    @Override
    public void onConnected(@ag Bundle bundle) {
        Logger.logInfo("onConnected");

        locationRequest = LocationRequest.a();
        locationRequest.a(5000L);
        locationRequest.c(3000L);
        locationRequest.a(102);
        locationRequest.a(0.1f);
        com.yanzhenjie.permission.b_2.a(App.getInstance()).a().a(com.yanzhenjie.permission.e_2.a_2.d).a(new com.yanzhenjie.permission.a_2<List<String>>() {
            @Override
            @SuppressLint("MissingPermission")
            public void a(List<String> data) {
                if (locationEnabled) {
                    com.google.android.gms.location.e_2 checkedLocationManager = m.c(context);
                    checkedLocationManager.j().a(new com.google.android.gms.i.g<Location>() {
                        @Override
                        public void a(Location location) {

                            lastLocation = location;
                            centerOnFirstFix(location);
                        }
                    });
                    checkedLocationManager.a(locationRequest, locationCallback = new com.google.android.gms.location.k() {

                        @Override
                        public void a(LocationResult locationResult) {
                            lastLocation = locationResult.a();
                            centerOnFirstFix(lastLocation);
                        }

                        @Override
                        public void a(LocationAvailability locationAvailability) {
                            Logger.logInfo("isLocationAvailable->" + locationAvailability.a());
                        }
                    }, Looper.myLooper());
                }
            }
        }).b(new com.yanzhenjie.permission.a_2<List<String>>() {
            @Override
            public void a(List<String> data) {
            }
        }).u_();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.logInfo("onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@af ConnectionResult connectionResult) {
        Logger.logError("onConnectionFailed:" + connectionResult.c() + connectionResult.e());
    }

    @Override
    public void a(Location location) {
        lastLocation = location;
        Logger.logInfo("onLocationChanged");
        centerOnFirstFix(location);
    }

    /**
     * A null location or a missing map returns without clearing waitingFirstFix, so the jump is
     * only postponed. Example: a fix arrives before the map and returns here; the map-ready
     * callback then calls this with lastLocation and the camera moves; later fixes only update
     * lastLocation.
     */
    private void centerOnFirstFix(Location location) {
        if (location == null || googleMap == null) return;
        double lng = location.getLongitude();
        double lat = location.getLatitude();
        if (waitingFirstFix) {
            Logger.logInfo("isFirstLoc");
            waitingFirstFix = false;
            CameraPosition cp = new CameraPosition.a_2().a(new LatLng(lat, lng)).a(DEFAULT_ZOOM).c(0).b(0).a();
            googleMap.b(com.google.android.gms.maps.b_2.a(cp));
        }
    }

    //---Area:google map---------------------------------------------------------------

    @Override
    public void a(com.google.android.gms.maps.c_2 googleMap) {
        Logger.logInfo("onMapReady");
        // Only the first map is kept; a second callback returns before any setup is repeated.
        if (this.googleMap != null) return;
        this.googleMap = googleMap;
        com.yanzhenjie.permission.b_2.a(this).a().a(com.yanzhenjie.permission.e_2.a_2.d).a(new com.yanzhenjie.permission.a_2<List<String>>() {
            @Override
            @SuppressLint("MissingPermission")
            public void a(List<String> data) {
                googleMap.d(true);
            }
        }).b(new com.yanzhenjie.permission.a_2<List<String>>() {
            @Override
            public void a(List<String> data) {
            }
        }).u_();

        // Registers this fragment under two of its interfaces, so the camera callback a() and the
        // info window methods a(h) and b(h) are wired here.
        googleMap.a((com.google.android.gms.maps.c_2.d_2) GoogleMapFragment.this);
        googleMap.a(new com.google.android.gms.maps.c_2.q() {
            @Override
            public boolean a(h marker) {
                // A click goes to markerListener with the marker's e() string and position; only a
                // true answer calls h() and selects it. The handler returns true either way.
                if (markerListener != null && markerListener.onMarkerClick(new MarkerInfo(marker.e(), new Gps(marker.c().a, marker.c().b)))) {
                    marker.h();
                    selectedMarker = marker;
                }
                return true;
            }
        });
        googleMap.a(new com.google.android.gms.maps.c_2.n() {
            @Override
            public void a(LatLng latLng) {
                // The clicked position is not passed on; the listener only learns that a click
                // happened.
                if (mapClickListener != null) {
                    mapClickListener.onMapClick();
                }
            }
        });
        googleMap.m().a(false);
        googleMap.m().c(false);
        googleMap.m().h(false);
        googleMap.m().g(false);
        googleMap.a((com.google.android.gms.maps.c_2.b_2) this);

        googleMap.a((com.google.android.gms.maps.c_2.k) null);
        // Catches up on a fix that arrived before the map, then tells readyListener, so drawing
        // done from onReady finds googleMap set.
        centerOnFirstFix(lastLocation);
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    @Override
    public void a() {
        if (cameraListener != null) {
            cameraListener.onLocation(new Gps(googleMap.a().a.a, googleMap.a().a.b));
        }
    }

    @Override
    public View b(h marker) {
        // Returning null here leaves a(h) to supply the view.
        return null;
    }

    @Override
    public View a(h marker) {
        if (infoWindowView == null) {
            infoWindowView = View.inflate(getContext(), R.layout.view_info_window, null);
        }
        ((TextView) infoWindowView.findViewById(R.id.title)).setText(marker.e());
        return infoWindowView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleMap != null) {
            googleMap.e();
            googleMap = null;
        }
        mapView.e();
        if (geocoder != null) {
            geocoder = null;
        }
        // Stops the location updates asked for in onConnected and closes the API client.
        if (locationCallback != null) {
            m.c(context).a(locationCallback);
            locationCallback = null;
        }
        if (apiClient != null) {
            apiClient.g();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.b();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.a();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.f();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.b(outState);
    }

    public void onPlaceResult(@af com.google.android.gms.location.places.g places) {
        // Without an address listener, the result is only released. Otherwise only the first
        // place is used, and the call is logged when nothing is found.
        if (addressListener == null) {
            places.f();
            return;
        }
        // Prefers the first place's e() text and falls back to g() when e() is null; f() is called
        // on every path, after the result has been read.
        if (places.j_().d() && places.b(0) != null) {
            Logger.logInfo("Place found: " + places.b(0).g() + places.b(0).e());
            addressListener.onText((places.b(0).e() != null ? places.b(0).e() : places.b(0).g()).toString());
        } else {
            Logger.logError("TAG", "Place not found");
        }
        places.f();
    }

    @Override
    public void setPoint(Gps gps, int index) {
    }
}
