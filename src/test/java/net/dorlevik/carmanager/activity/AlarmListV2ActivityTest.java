/*
 * Tests the alarm list screens by logging in as admin through StandIn and comparing what each
 * screen shows with the server's FleetData. Expected rows and counts are built from that data at
 * run time (alarms, alarmTypes, drivers), so the assertions follow whatever the data holds rather
 * than fixed values. desc turns an alarm type number into the description a row should show.
 * opened taps a row and returns the alarm id that AlarmDetailActivity received, which ties each
 * list to the detail screen.
 */
package net.dorlevik.carmanager.activity;

import static net.dorlevik.carmanager.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import fleetserver.FleetData;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.dao.AlarmDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alarm lists of a day, of a car, of a car to handle, and of a driver. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListV2ActivityTest {

    /**
     * The server's data that every expected value below is derived from.
     */
    private final FleetData data = StandIn.server().getData();

    private String desc(int type) {
        // findFirst().get() throws if no alarm type has this number, so an unknown type fails here
        // instead of being compared as null; if a number were listed twice, the first entry would
        // win.
        return data.alarmTypes.stream().filter(t -> t.type == type).findFirst().get().desc;
    }

    /** The id of the alarm whose detail a tap on the row opens. */
    private static long opened(View row) {
        row.performClick();
        Activity detail = StandIn.startNext();
        // The class check comes before the cast, so landing on the wrong screen fails as a
        // mismatch rather than a ClassCastException.
        assertEquals(AlarmDetailActivity.class, detail.getClass());
        return ((AlarmInfo) detail.getIntent().getSerializableExtra("alarm_info")).getAlarmId();
    }

    @Test
    public void discoverAlarmStatisticsCountsTodaysAlarmsAndOpensTheDetail() {
        Activity main = StandIn.loginAs("admin");
        StandIn.tab(main, 1);
        main.findViewById(R.id.alarm_statistic).performClick();
        Activity list = StandIn.startNext();
        assertEquals("Alarm statistics", text(list, R.id.title_text));
        // The window from the start of the current day up to Long.MAX_VALUE covers every alarm of
        // today, including any stamped while the test runs.
        List<FleetData.Alarm> today = data.alarms(null, FleetData.dayStart(System.currentTimeMillis()), Long.MAX_VALUE);
        // Both maps are TreeMaps, so the comparison ignores the order of the statistic rows; merge
        // counts alarms per description, e.g. two alarms of one type and one of another give {A=2,
        // B=1}.
        Map<String, Integer> expected = new TreeMap<>();
        today.forEach(a -> expected.merge(desc(a.type), 1, Integer::sum));
        Map<String, Integer> shown = new TreeMap<>();
        // As many count rows are read as there are distinct descriptions.
        List<View> counts = StandIn.rows(list.findViewById(R.id.statistics_list), expected.size());
        counts.forEach(c -> shown.put(text(c, R.id.item_text), Integer.valueOf(text(c, R.id.item_count))));
        assertEquals(expected, shown);
        // The first alarm row must open the last of today's alarms in data order, so the list puts
        // the newest first.
        assertEquals(today.get(today.size() - 1).id, opened(StandIn.rows(list.findViewById(R.id.alarm_list), 1).get(0)));
    }

    @Test
    public void aCarsAlarmsAndACarWithoutAlarmsToday() {
        StandIn.loginAs("admin");
        Activity car = StandIn.launch(AlarmListV2Activity.class, "car_no", "DEMO-001");
        assertEquals("DEMO-001", text(car, R.id.title_text));
        for (View row : StandIn.rows(car.findViewById(R.id.alarm_list), 2)) {
            // A row may have no car number view at all, but any it shows must be this car's, in
            // the 【】 brackets.
            assertTrue(row.findViewById(R.id.alarm_carNo) == null || text(row, R.id.alarm_carNo).equals("【DEMO-001】"));
        }
        Activity idle = StandIn.launch(AlarmListV2Activity.class, "car_no", "DEMO-008");
        // the list and the counts are two requests: both answers are waited for
        StandIn.waitFor(() -> idle.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE
                && idle.findViewById(R.id.statistics_list).getVisibility() == View.GONE);
    }

    @Test
    public void handlerListShowsTheCarsEndedAlarmsOfTheDayAndMarksThemRead() {
        // Taken before the screen opens, so a last-read time of at least now proves that opening
        // the handler screen recorded the read.
        long now = System.currentTimeMillis();
        StandIn.loginAs("admin");
        Activity handler = StandIn.launch(AlarmHandlerActivity.class, "car_no", "DEMO-001");
        assertTrue(AlarmDao.findUnreadAlarm("DEMO-001").getLastTime() >= now);
        // reduce((a, b) -> b) keeps the last of the car's ended alarms (end set) in the past day;
        // get fails the test if there is none.
        FleetData.Alarm ended = data.alarms(null, now - FleetData.DAY, now).stream()
                .filter(a -> a.carNo.equals("DEMO-001") && a.end != null).reduce((a, b) -> b).get();
        View row = StandIn.rows(handler.findViewById(R.id.alarm_list), 1).get(0);
        assertEquals(desc(ended.type), text(row, R.id.tv_alarm_type_end));
        // The start content is filled in after the row appears, so this waits for the coordinate
        // text containing °N.
        StandIn.waitFor(() -> text(row, R.id.alarm_content_start).contains("°N"));
        assertEquals(ended.id, opened(row));
    }

    /** The driver's list as the safety ranking opens it: the last 30 days, DSM (1) or driving (2) alarms. */
    private static Activity driverList(FleetData.Driver driver, int rankAlarmType) {
        Calendar start = Calendar.getInstance();
        // The range runs from 30 days back to now, passed as Calendar extras.
        start.add(Calendar.DATE, -30);
        return StandIn.launch(DriverAlarmListActivity.class, "start_time", start, "end_time", Calendar.getInstance(),
                "rank_alarm_type", rankAlarmType, "driver_name", driver.name, "certificate_id", driver.certId);
    }

    @Test
    public void driverListShowsTheDriversAlarmsOpensTheDetailAndThePortrait() {
        // The first driver in the data is the one titled "Zhang Wei" below.
        FleetData.Driver zhang = data.drivers.get(0);
        StandIn.loginAs("admin");
        Activity list = driverList(zhang, 1);
        assertEquals("Zhang Wei", text(list, R.id.title_text));
        // Matches by object identity on driver; types 87 to 89 are the alarms expected in rank
        // type 1's list.
        FleetData.Alarm[] expected = data.alarms.stream()
                .filter(a -> a.driver == zhang && a.type >= 87 && a.type <= 89).toArray(FleetData.Alarm[]::new);
        List<View> rows = StandIn.rows(list.findViewById(R.id.alarm_list), expected.length);
        for (int i = 0; i < expected.length; i++) {
            // Rows are in reverse data order: with three alarms, row 0 shows expected[2] and row 2
            // shows expected[0].
            assertEquals(desc(expected[expected.length - 1 - i].type), text(rows.get(i), R.id.tv_alarm_type));
            // No driver row shows an unread count.
            assertEquals(View.GONE, rows.get(i).findViewById(R.id.unread_count).getVisibility());
        }
        assertEquals(expected[expected.length - 1].id, opened(rows.get(0)));

        list.findViewById(R.id.title_right).performClick();
        // Only the started intent is checked; the portrait screen itself is never created.
        Intent portrait = shadowOf(list).getNextStartedActivity();
        assertEquals(DriverPortraitActivity.class.getName(), portrait.getComponent().getClassName());
        assertEquals(zhang.certId, ((DriverInfo) portrait.getSerializableExtra("driver_info")).getCertificateId());

        // The sixth driver is expected to have no driving alarms in the range, so only the empty
        // view shows.
        Activity none = driverList(data.drivers.get(5), 2);
        StandIn.waitFor(() -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }
}
