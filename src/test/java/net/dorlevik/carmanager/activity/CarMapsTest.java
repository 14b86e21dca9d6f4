/*
 * Drives the car detail, car map, car track and vehicle monitoring screens through Robolectric
 * against the server that StandIn.server() holds, and compares what the screens show with that
 * server's FleetData. Helpers read the Baidu map's private overlay and info-window fields by
 * reflection, project a LatLng to screen pixels to tap or drag the map, and open entries of popup
 * menus. Tests that change the server's data put it back in a finally block. tearDown undoes the
 * global scheduler handler, the ws URL and the stream prefix, so each test starts from the same
 * settings. The monitoring tests swap RxJava's computation scheduler for a TestScheduler, so
 * polling and search debounce move only when the test advances that clock.
 */
package net.dorlevik.carmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

import fleetserver.FleetData;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalTime;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.http.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map screens: car detail, car map (position and track) and vehicle monitoring, on the default small screen. */
@RunWith(RobolectricTestRunner.class)
public class CarMapsTest {
    /**
     * Matches an address shown as a coordinate pair: digits, a dot and exactly five decimals
     * before °N, and the same before °E. Screens are awaited until their address text takes this
     * form.
     */
    private static final String ADDRESS = "\\d+\\.\\d{5}°N \\d+\\.\\d{5}°E";

    @After
    public void tearDown() {
        // Setting the handler to null restores RxJava's own computation scheduler, which
        // openMonitoring replaced with the test clock. Without this, a later test would run its
        // timers on a clock that nothing advances.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        StandIn.server().setWsUrl("");
        ApiClient.setStreamPrefix(null);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the owner's own class, not its superclasses, and throws
        // if the name is absent.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static BaiduMap map(Activity activity) {
        return ((TextureMapView) activity.findViewById(R.id.map)).getMap();
    }

    /** The overlays of one kind (Marker, Polyline) the map shows. */
    private static <T> List<T> shown(Activity activity, Class<T> type) throws ReflectiveOperationException {
        // The overlay list is a private field of the map. Filtering with isInstance keeps the
        // list's order and skips other overlay kinds.
        return ((List<?>) field(map(activity), "overlays")).stream().filter(type::isInstance).map(type::cast)
                .collect(Collectors.toList());
    }

    private static Marker carMarker(Activity activity, String carNo) throws ReflectiveOperationException {
        // Markers are matched by title, so this returns the first marker titled with the car
        // number, or null while that car is not drawn.
        return shown(activity, Marker.class).stream().filter(m -> carNo.equals(m.getTitle())).findFirst().orElse(null);
    }

    /** The title of the info window the map shows, or null. */
    private static String infoWindow(Activity activity) throws ReflectiveOperationException {
        Object window = field(map(activity), "infoWindow");
        // A null infoWindow field means no window is open. Otherwise the title TextView inside the
        // window's view holds the text.
        return window == null ? null : ((TextView) ((View) field(window, "view")).findViewById(R.id.title)).getText().toString();
    }

    /** A finger on the map: down at a point (or at its top-left corner), moved by dx, and up. */
    private static PointF touchMap(Activity activity, LatLng point, float dx) throws ReflectiveOperationException {
        // toScreen is not public on BaiduMap, so it is called by reflection to turn the LatLng
        // into the map view's pixel coordinates.
        Method toScreen = BaiduMap.class.getDeclaredMethod("toScreen", LatLng.class);
        toScreen.setAccessible(true);
        // With no point, the finger lands at (2, 2), just inside the view's top-left corner.
        PointF at = point == null ? new PointF(2, 2) : (PointF) toScreen.invoke(map(activity), point);
        View view = activity.findViewById(R.id.map);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        // A drag moves in four equal steps 10 ms apart. With dx = 60 the finger passes x + 15, +
        // 30, + 45 and + 60. With dx = 0 no move is sent, so down and up at one spot make a tap.
        for (int step = 1; dx != 0 && step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * step, MotionEvent.ACTION_MOVE, at.x + dx * step / 4, at.y, 0));
        }
        // The up event at 50 ms ends where the last move left the finger, at x + dx.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at.x + dx, at.y, 0));
        return at;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View menuItem(Activity activity, int anchorId, int itemId) {
        activity.findViewById(anchorId).performClick();
        // The entry is looked up in the newest popup window the shadow application recorded, so
        // this lookup only works after the anchor click has opened that popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId);
    }

    /** Taps a menu entry of the car detail and returns what it asked to start. */
    private static Intent openFromMenu(Activity detail, int itemId, Class<?> target) {
        menuItem(detail, R.id.iv_more_function, itemId).performClick();
        // peekNextStartedActivity, unlike getNextStartedActivity, leaves the intent in the
        // shadow's queue for a later read.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idleFor(long millis) {
        // Runs the main-looper tasks that fall due within this span of the shadow clock, so posted
        // delays fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void carDetailShowsTheCarWithItsAddressAndItsMenuOpensEachScreen() {
        StandIn.streams();
        Activity tree = StandIn.openFromDiscover(StandIn.loginAs("admin"), R.id.search_car);
        StandIn.clickRow(tree, "DEMO-001");
        Activity detail = StandIn.startNext();
        // The test waits until the address text has the coordinate form before it collects the
        // visible texts.
        StandIn.waitFor(() -> text(detail, R.id.address).matches(ADDRESS));
        FleetData.Car car = StandIn.server().getData().car("DEMO-001");
        List<String> texts = StandIn.visibleTexts(detail);
        // Each of these must be a whole visible text: the car number, the group name, the first
        // driver's name, mobile and certificate id, the car's isuId, and the ACC-on and
        // GPS-located labels.
        for (String expected : new String[]{"DEMO-001", "Demo Taxi Group", car.drivers.get(0).name, car.drivers.get(0).mobile,
                car.drivers.get(0).certId, String.valueOf(car.isuId), detail.getString(R.string.acc_open),
                detail.getString(R.string.gps_success)}) {
            assertTrue(expected + " in " + texts, texts.contains(expected));
        }

        // Each menu entry is checked twice: openFromMenu asserts the target class, and then the
        // launched screen's intent must carry the car under the key that screen reads.
        openFromMenu(detail, R.id.location_Layout, CarMapActivity.class);
        assertEquals("DEMO-001", ((CarInfo) StandIn.startNext().getIntent().getSerializableExtra("car_info")).getCarNo());
        openFromMenu(detail, R.id.message_Layout, SendMessageActivity.class);
        assertEquals((long) car.isuId, StandIn.startNext().getIntent().getLongExtra("mdt_id", 0));
        openFromMenu(detail, R.id.operation_Layout, DetailMarketingCarActivity.class);
        assertEquals("DEMO-001", StandIn.startNext().getIntent().getStringExtra("carNo"));
        openFromMenu(detail, R.id.alarm_Layout, AlarmListV2Activity.class);
        Activity alarms = StandIn.startNext();
        assertEquals("DEMO-001", alarms.getIntent().getStringExtra("car_no"));
        // its list and counts are in before the test ends, so no late answer binds rows in the next test
        StandIn.rows(alarms.findViewById(R.id.alarm_list), 1);
        StandIn.rows(alarms.findViewById(R.id.statistics_list), 1);
        CarInfo video = (CarInfo) openFromMenu(detail, R.id.video, VideoActivity.class).getSerializableExtra("car_info");
        assertEquals("DEMO-001", video.getCarNo());
        // The talk entry is only checked for being visible, not opened.
        assertEquals(View.VISIBLE, menuItem(detail, R.id.iv_more_function, R.id.talk).getVisibility());
    }

    @Test
    public void carMapShowsThePositionWithItsAddressAndBackLeaves() throws Exception {
        Activity list = StandIn.openFromDiscover(StandIn.loginAs("admin"), R.id.car_location);
        StandIn.clickRow(list, "DEMO-002");
        Activity map = StandIn.startNext();
        StandIn.waitFor(() -> text(map, R.id.address).matches(ADDRESS));
        FleetData.Car car = StandIn.server().getData().car("DEMO-002");
        List<String> texts = StandIn.visibleTexts(map);
        assertTrue(texts.toString(), texts.contains("DEMO-002") && texts.contains("North Fleet")
                && texts.contains(car.drivers.get(0).name) && texts.contains(map.getString(R.string.car_location_title)));
        // The shown latitude and longitude may differ from the server's by up to 0.05 degrees.
        assertEquals(car.lat, Double.parseDouble(text(map, R.id.latitude)), 0.05);
        assertEquals(car.lon, Double.parseDouble(text(map, R.id.longitude)), 0.05);
        List<Marker> pins = shown(map, Marker.class);
        assertEquals(1, pins.size());
        // There is exactly one marker, and the map is centred on it to within 1e-9 degrees.
        assertEquals(pins.get(0).getPosition().latitude, map(map).getMapStatus().target.latitude, 1e-9);
        assertEquals(pins.get(0).getPosition().longitude, map(map).getMapStatus().target.longitude, 1e-9);

        map.onBackPressed();
        // isFinishing shows that back called finish() on the screen.
        assertTrue(map.isFinishing());
    }

    @Test
    public void carMapWithoutAnAnswerForItsCarKeepsItsMenuSafe() throws Exception {
        StandIn.loginAs("admin");
        // Opened with a car number the server does not know: the menu button opens nothing.
        Activity unknown = StandIn.launch(CarMapActivity.class, "car_no", "NONE-000");
        Thread.sleep(500); // the server's answer (no car) is in
        StandIn.idle(200);
        // title_right is the menu button. With no car in the answer, no popup window is created at
        // all, so the latest popup stays null.
        unknown.findViewById(R.id.title_right).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Opened with a car the server no longer has: the car stays, and its menu still opens its screens.
        CarInfo info = StandIn.carInfo("DEMO-002");
        List<FleetData.Car> cars = StandIn.server().getData().cars;
        FleetData.Car car = StandIn.server().getData().car("DEMO-002");
        // The car is removed at its index and put back at the same index in finally, so the
        // server's list order is the same again even when an assertion fails.
        int at = cars.indexOf(car);
        cars.remove(at);
        try {
            // This time the screen gets the full CarInfo, so it has the car even though the server
            // answers with none.
            Activity map = StandIn.launch(CarMapActivity.class, "car_info", info);
            Thread.sleep(500); // the server's answer (no car) is in
            StandIn.idle(200);
            menuItem(map, R.id.title_right, R.id.operation_Layout).performClick();
            // getNextStartedActivity takes the intent out of the shadow's queue.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("DEMO-002", next.getStringExtra("carNo"));
        } finally {
            cars.add(at, car);
        }
    }

    @Test
    public void carTrackIsDrawnAndPlayedAndAnEmptyTrackIsSaid() throws Exception {
        // Sleeps in one-second steps until two minutes past midnight, so a query from hour 0 finds
        // points.
        while (LocalTime.now().isBefore(LocalTime.of(0, 2))) {
            Thread.sleep(1000); // the day's first track point comes one minute after midnight
        }
        Activity list = StandIn.openFromDiscover(StandIn.loginAs("admin"), R.id.car_track);
        StandIn.clickRow(list, "DEMO-001");
        Activity map = StandIn.startNext();
        String noTrack = map.getString(R.string.toast_no_track);
        assertTrue(StandIn.visibleTexts(map).contains(map.getString(R.string.car_track_title)));
        // Either outcome ends the wait: markers for a track, or the no-track toast. Each check
        // first advances the looper by 200 ms.
        StandIn.waitFor(() -> {
            idleFor(200); // this hour's track is shown first
            return !shown(map, Marker.class).isEmpty() || noTrack.equals(ShadowToast.getTextOfLatestToast());
        });

        // From midnight on: the start-hour picker, then the query button.
        map.findViewById(R.id.start_time).performClick();
        // The picker dialog is the newest dialog. Its view is cast straight to a NumberPicker, and
        // the value 0 selects hour 00.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the work the click posted, so the start_time label shows the new hour before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00" + map.getString(R.string.track_time_unit_hour), text(map, R.id.start_time));
        map.findViewById(R.id.car_track).performClick();
        StandIn.waitFor(() -> {
            idleFor(200);
            return !shown(map, Polyline.class).isEmpty();
        });
        assertEquals(1, shown(map, Polyline.class).size());
        List<?> points = (List<?>) field(shown(map, Polyline.class).get(0), "points");
        // About one point per minute since midnight is expected, allowing two fewer. At 10:30,
        // toSecondOfDay()/60 = 630, so at least 628 points must be drawn.
        assertTrue(points.size() + " points", points.size() >= LocalTime.now().toSecondOfDay() / 60 - 2);
        List<LatLng> markers = shown(map, Marker.class).stream().map(Marker::getPosition).collect(Collectors.toList());
        // The start and end markers must sit on the polyline's first and last points, compared as
        // LatLng values.
        assertTrue("start marker", markers.contains((LatLng) points.get(0)));
        assertTrue("end marker", markers.contains((LatLng) points.get(points.size() - 1)));

        // The playback speed is set to 16x before play starts.
        map.findViewById(R.id.speed_16x).performClick();
        String firstTime = text(map, R.id.gps_time);
        map.findViewById(R.id.play_track).performClick();
        // While the track plays, the button reads pause. The second click turns it back to play.
        assertEquals(map.getString(R.string.bt_track_pause), text(map, R.id.play_track));
        StandIn.waitFor(() -> !text(map, R.id.gps_time).equals(firstTime));
        map.findViewById(R.id.play_track).performClick();
        assertEquals(map.getString(R.string.bt_track_play), text(map, R.id.play_track));
        // Two readings 300 ms apart, each taken after draining the main looper, must match. This
        // shows that playback stopped on pause.
        String[] pausedAt = new String[2];
        for (int i = 0; i < 2; i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            pausedAt[i] = text(map, R.id.gps_time);
        }
        assertEquals(pausedAt[0], pausedAt[1]);
        // The point shown has the car's own state, as its detail says it: ACC on, located.
        assertEquals(map.getString(R.string.acc_open), text(map, R.id.acc_state));
        assertEquals(map.getString(R.string.gps_success), text(map, R.id.is_locate));

        // A query asked while the screen's own first one is still loading draws one track, not two.
        while (LocalTime.now().getMinute() < 2) {
            Thread.sleep(1000); // this hour's first two points
        }
        // The list screen opened earlier is still alive, so the same car row opens a second track
        // screen. Its query button is pressed at once.
        StandIn.clickRow(list, "DEMO-001");
        Activity twice = StandIn.startNext();
        twice.findViewById(R.id.car_track).performClick();
        StandIn.waitFor(() -> {
            idleFor(200);
            return !shown(twice, Polyline.class).isEmpty();
        });
        // After 1.5 s more of looper time, any late answer has been handled, so a second track
        // would appear as a second polyline.
        idleFor(1500);
        assertEquals(1, shown(twice, Polyline.class).size());

        // A car that sent nothing this hour has no track to draw or play.
        ShadowToast.reset();
        StandIn.clickRow(list, "DEMO-007");
        Activity empty = StandIn.startNext();
        StandIn.waitFor(() -> noTrack.equals(ShadowToast.getTextOfLatestToast()));
        // The toasts are cleared again, so the toast checked next can only come from the play
        // button.
        ShadowToast.reset();
        empty.findViewById(R.id.play_track).performClick();
        assertEquals(noTrack, ShadowToast.getTextOfLatestToast());
        // The button keeps its play label, so playback never started.
        assertEquals(map.getString(R.string.bt_track_play), text(empty, R.id.play_track));
        idleFor(1500);
        assertTrue(shown(empty, Polyline.class).isEmpty());
    }

    /** Monitoring's 15 s poll and 400 ms search debounce run on this clock. */
    private final TestScheduler clock = new TestScheduler();

    /** Logs in, puts the device by the parked car DEMO-006 and opens monitoring from Discover. */
    private Activity openMonitoring() {
        Activity main = StandIn.loginAs("admin");
        // From here on, each use of RxJava's computation scheduler gets the test clock. tearDown
        // removes this handler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The permission and a last known GPS fix, at DEMO-006's coordinates from the server data,
        // are set before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(StandIn.server().getData().car("DEMO-006").lat);
        here.setLongitude(StandIn.server().getData().car("DEMO-006").lon);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return StandIn.openFromDiscover(main, R.id.monitoring_car);
    }

    @Test
    public void monitoringPollsNearbyCarsAndMarkerTapSelectsAndMapTapClears() throws Exception {
        Activity monitor = openMonitoring();
        // triggerActions runs the actions already due on the test clock without moving its time.
        clock.triggerActions();
        String carNo = "DEMO-006";
        StandIn.waitFor(() -> carMarker(monitor, carNo) != null);

        // Cars are asked for again every 15 s: a car moved at the server moves on the map only then.
        FleetData data = StandIn.server().getData();
        FleetData.Car car = data.car(carNo);
        Thread.sleep(1000); // the replies already asked for come in
        shadowOf(Looper.getMainLooper()).idle();
        LatLng before = carMarker(monitor, carNo).getPosition();
        // Moves the car north by 0.002 degrees at the server. At 14 s, the marker must still be
        // within 0.0005 of its old latitude; only after the 15th second must it be more than 0.001
        // away.
        car.lat += 0.002;
        try {
            clock.advanceTimeBy(14, TimeUnit.SECONDS);
            StandIn.run(monitor, 500);
            assertEquals(before.latitude, carMarker(monitor, carNo).getPosition().latitude, 0.0005);
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            StandIn.waitFor(() -> carMarker(monitor, carNo).getPosition().latitude - before.latitude > 0.001);
        } finally {
            car.lat -= 0.002;
        }
        // Moving the map asks for the cars around its new centre.
        Marker old = carMarker(monitor, carNo);
        // A 60 px drag starting on the car's marker. The wait compares object identity, so it ends
        // when a new marker object has replaced the old one.
        touchMap(monitor, old.getPosition(), 60);
        StandIn.waitFor(() -> carMarker(monitor, carNo) != old);

        // With dx = 0 this is a tap on the marker. The tapped point must lie inside the map view,
        // or the check of the info window would be meaningless.
        PointF at = touchMap(monitor, carMarker(monitor, carNo).getPosition(), 0);
        View view = monitor.findViewById(R.id.map);
        assertTrue(at + " on screen", at.x > 0 && at.y > 0 && at.x < view.getWidth() && at.y < view.getHeight());
        assertEquals(carNo, infoWindow(monitor));
        StandIn.waitFor(() -> text(monitor, R.id.address).matches(ADDRESS));
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(carNo, text(monitor, R.id.vehicle_car_no));
        assertEquals(data.companyName(car.companyId), text(monitor, R.id.company));
        // Bit 0x100 of the car's state decides which ACC label the panel must show.
        assertEquals(monitor.getString((car.state & 0x100) != 0 ? R.string.acc_open : R.string.acc_close),
                text(monitor, R.id.acc_state));

        // A tap near the corner, away from the marker, must close the panel and the info window.
        touchMap(monitor, null, 0);
        assertEquals(View.GONE, monitor.findViewById(R.id.bottom_layout).getVisibility());
        assertNull(infoWindow(monitor));

        // Offline (each connection dropped at once): a failed poll asks again after its 15 s, not straight away.
        AtomicInteger asked = new AtomicInteger();
        // Port 0 takes any free port on the loopback address. The thread accepts each connection,
        // closes it at once and counts it, so every request fails.
        try (ServerSocket offline = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    while (true) {
                        // When try-with-resources closes the socket, accept throws, which ends the
                        // loop and the thread.
                        offline.accept().close();
                        asked.incrementAndGet();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            // From here on, the app's requests go to that port, until StandIn.useServer() runs in
            // finally.
            ApiClient.setHost("127.0.0.1:" + offline.getLocalPort());
            clock.advanceTimeBy(15, TimeUnit.SECONDS);
            StandIn.waitFor(() -> asked.get() > 0);
            int[] counts = new int[2];
            // Two windows of ten 50 ms steps each run the due actions without moving the clock.
            // Equal counts after the two windows show that no retry happened while no clock time
            // passed.
            for (int i = 0; i < 2; i++) {
                for (int step = 0; step < 10; step++) {
                    Thread.sleep(50);
                    StandIn.idle(50);
                    clock.triggerActions();
                }
                counts[i] = asked.get();
            }
            assertEquals(counts[0], counts[1]);
            // Only another 15 s on the clock brings the next request.
            clock.advanceTimeBy(15, TimeUnit.SECONDS);
            StandIn.waitFor(() -> asked.get() > counts[1]);
        } finally {
            StandIn.useServer();
        }
    }

    /** Opens the search, types the car number in lower case, and taps the car found. */
    private void searchAndSelect(Activity monitor, String carNo) {
        monitor.findViewById(R.id.title_right).performClick();
        ((EditText) monitor.findViewById(R.id.editext_car_no)).setText(carNo.toLowerCase(Locale.US));
        // Advancing the test clock by 400 ms releases the debounced query, because nothing else
        // moves that clock.
        clock.advanceTimeBy(400, TimeUnit.MILLISECONDS);
        StandIn.clickRow(monitor, carNo);
        StandIn.waitFor(() -> carNo.equals(text(monitor, R.id.vehicle_car_no)));
    }

    @Test
    public void monitoringSearchSelectsACarAndSetsItsReportFrequency() throws Exception {
        Activity monitor = openMonitoring();
        searchAndSelect(monitor, "DEMO-005");
        assertEquals("Chen Jie", text(monitor, R.id.driver_name));
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.bottom_layout).getVisibility());
        // Selecting a result hides the search view and shows the car panel.
        assertEquals(View.GONE, monitor.findViewById(R.id.search_view).getVisibility());

        menuItem(monitor, R.id.title_right, R.id.frequency_Layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with both fields empty must give the empty-field toast. The same dialog is
        // then filled in.
        dialog.findViewById(R.id.dailog_confirm).performClick();
        assertEquals(monitor.getString(R.string.frequency_empty_error), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.interval)).setText("30");
        ((EditText) dialog.findViewById(R.id.contiue)).setText("10");
        // With an interval of 30 and 10 entered, the request reaches the server. Its last log line
        // must start with the command and the user, and name the car and the interval.
        dialog.findViewById(R.id.dailog_confirm).performClick();
        StandIn.waitFor(() -> monitor.getString(R.string.frequency_finish).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        List<String> log = StandIn.server().getData().log;
        String sent = log.get(log.size() - 1);
        assertTrue(sent, sent.startsWith("SetCarGpsControl admin") && sent.contains("DEMO-005") && sent.contains("30"));

        // The track entry opens the car track screen for the selected car, passed under the key
        // car_no.
        menuItem(monitor, R.id.title_right, R.id.track_Layout).performClick();
        Activity track = StandIn.startNext();
        assertEquals("DEMO-005", track.getIntent().getStringExtra("car_no"));
        StandIn.waitFor(() -> "DEMO-005".equals(text(track, R.id.car_no)));
        assertTrue(StandIn.visibleTexts(track).contains(track.getString(R.string.car_track_title)));

        // A car without a driver shows none, not the previous car's.
        touchMap(monitor, null, 0);
        // DEMO-006 is chosen right after DEMO-005, so a name left over from DEMO-005 would show
        // here; "--" must be shown instead.
        searchAndSelect(monitor, "DEMO-006");
        assertEquals("--", text(monitor, R.id.driver_name));
    }
}
