/*
 * Drives the driver portrait screen and its "more" screen under Robolectric and checks their
 * figures against counts computed directly from StandIn's FleetData. Each test opens a screen with
 * the intent the driver list would send and waits until the line chart holds data. It then
 * compares labels, chart entries and axis labels with totals over the same day or month range.
 * Ranges come from daysAgo and monthsAgo, which both start at local midnight, so a window of seven
 * days or of N+1 months ends with today.
 */
package net.dorlevik.carmanager.activity;

import static net.dorlevik.carmanager.StandIn.text;
import static net.dorlevik.carmanager.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import fleetserver.FleetData;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Predicate;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.bean.DriverInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DriverPortraitActivityTest {

    /**
     * The alarm and trip filters below compare a.driver == zhang by reference, so zhang must be
     * taken from this same FleetData object.
     */
    private final FleetData data = StandIn.server().getData();
    private final FleetData.Driver zhang = data.drivers.get(0);

    @Before
    public void setUp() {
        // Each test needs a logged-in admin session before a screen sends its requests.
        StandIn.loginAs("admin");
    }

    /** The driver as the driver list passes it in "driver_info". */
    private Intent intentFor(Class<?> screen) {
        // The screen class varies, so the same driver extra serves both the portrait screen and
        // the more screen.
        DriverInfo info = new DriverInfo();
        info.setDriverName(zhang.name);
        info.setCertificateId(zhang.certId);
        info.setCarNo(zhang.carNo);
        info.setCompanyName("Demo Taxi Group");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("driver_info", info);
    }

    private static ILineDataSet line(Activity activity) {
        LineChart chart = activity.findViewById(R.id.line);
        // Returns null while the chart has no data yet, so callers can use it as a readiness
        // check. Otherwise it returns only the first data set.
        return chart.getData() == null ? null : chart.getData().getDataSets().get(0);
    }

    private static int sum(ILineDataSet set) {
        int sum = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Each Y value is cut to an int before adding, e.g. entries 2, 0 and 3 give 5. The
            // points are whole counts, so nothing is lost.
            sum += (int) set.getEntryForIndex(i).getY();
        }
        return sum;
    }

    private int alarms(long from, Predicate<FleetData.Alarm> which) {
        // Counts zhang's alarms from from onward, with Long.MAX_VALUE as an open end and null as
        // the first argument, narrowed further by which.
        return (int) data.alarms(null, from, Long.MAX_VALUE).stream().filter(a -> a.driver == zhang && which.test(a))
                .count();
    }

    private static long daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -days);
        // dayStart moves the shifted moment to the start of its day, so daysAgo(6) up to now
        // covers seven calendar days, today included.
        return FleetData.dayStart(cal.getTimeInMillis());
    }

    private static long monthsAgo(int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(daysAgo(0));
        // Day 1 is set before months are subtracted. On 31 March, one month back therefore gives 1
        // February rather than a clamped month end, and monthsAgo(5) starts a six-month window.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, -months);
        return cal.getTimeInMillis();
    }

    private static String format(String pattern, long time) {
        // Locale.US keeps the pattern's digits fixed whatever the default locale is.
        return new SimpleDateFormat(pattern, Locale.US).format(time);
    }

    @Test
    public void portraitShowsTheDriverByDayThenByMonthAndOpensMore() {
        Activity portrait = Robolectric.buildActivity(DriverPortraitActivity.class,
                intentFor(DriverPortraitActivity.class)).setup().get();
        waitFor(() -> line(portrait) != null);
        int week = alarms(daysAgo(6), a -> true);
        assertEquals(String.valueOf(week), text(portrait, R.id.alarm_count));
        assertTrue(text(portrait, R.id.driver_desc).startsWith("Male · age "));
        // One star per level, e.g. level 3 gives the first three of the five stars.
        assertEquals("★★★★★".substring(0, zhang.level), text(portrait, R.id.driver_level));
        // Pie of the seven safety types; its centre shows their total.
        int safety = alarms(daysAgo(6), a -> Arrays.asList(17, 87, 88, 89, 103, 104, 105).contains(a.type));
        // Only the start of the centre text is checked: the total of the seven types, then a line
        // break.
        assertTrue(((PieChart) portrait.findViewById(R.id.pie)).getCenterText().toString()
                .startsWith(safety + "\n"));
        assertEquals(7, line(portrait).getEntryCount());
        assertEquals(week, sum(line(portrait)));
        // Index 6 is the last of the seven points and must carry today's date.
        assertEquals(format("MM-dd", daysAgo(0)),
                ((LineChart) portrait.findViewById(R.id.line)).getXAxis().getValueFormatter().getFormattedValue(6f));

        portrait.findViewById(R.id.portrait_type).performClick();
        assertEquals("By month", text(portrait, R.id.portrait_type));
        // The switch reloads the chart, and six points mean the current month plus the five before
        // it.
        waitFor(() -> line(portrait).getEntryCount() == 6);
        assertEquals(alarms(monthsAgo(5), a -> true), sum(line(portrait)));
        // The last point, index 5, is the current month.
        assertEquals(format("yyyy-MM", daysAgo(0)),
                ((LineChart) portrait.findViewById(R.id.line)).getXAxis().getValueFormatter().getFormattedValue(5f));

        portrait.findViewById(R.id.more).performClick();
        Activity more = StandIn.startNext();
        assertTrue(more instanceof DriverPortraitMoreActivity);
        // The more screen receives the same driver under the same key.
        assertEquals(zhang.certId, ((DriverInfo) more.getIntent().getSerializableExtra("driver_info")).getCertificateId());
    }

    @Test
    public void moreShowsTotalsAndTheAlarmLineByDayOrMonth() {
        Activity more = Robolectric.buildActivity(DriverPortraitMoreActivity.class,
                intentFor(DriverPortraitMoreActivity.class)).setup().get();
        waitFor(() -> line(more) != null && line(more).getEntryCount() == 7);
        // By day: the last seven days, today included.
        assertEquals(format("yyyy-MM-dd", daysAgo(6)), text(more, R.id.start_time_str));
        // The trip count arrives separately from the chart, so it is awaited on its own. trips
        // counts from the range start with no upper bound.
        waitFor(() -> text(more, R.id.operator_count).equals(String.valueOf(trips(daysAgo(6)))));
        // Only alarms whose category is above zero appear on this screen's line.
        assertEquals(alarms(daysAgo(6), a -> data.categoryOf(a.type) > 0), sum(line(more)));

        // By month: the type picker switches the range to months and both requests carry them.
        more.findViewById(R.id.time_type).performClick();
        // Item 1 of the type picker is By month. Start and end then both sit in the current month,
        // which gives the single point awaited below.
        StandIn.pick(1);
        assertEquals("By month", text(more, R.id.time_type));
        assertEquals(format("yyyy-MM", daysAgo(0)), text(more, R.id.end_time_str));
        waitFor(() -> line(more).getEntryCount() == 1);
        waitFor(() -> text(more, R.id.operator_count).equals(String.valueOf(trips(monthsAgo(0)))));

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(monthsAgo(2));
        more.findViewById(R.id.start_time).performClick();
        // Calendar months are zero-based, so 1 is added for the picker, e.g. MONTH 0 is picked as
        // 1.
        StandIn.pick(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1);
        assertEquals(format("yyyy-MM", monthsAgo(2)), text(more, R.id.start_time_str));
        // A start two months back, up to the current month, gives three monthly points.
        waitFor(() -> line(more).getEntryCount() == 3);
        assertEquals(alarms(monthsAgo(2), a -> data.categoryOf(a.type) > 0), sum(line(more)));
        // Index 0, the first point, is labelled with the picked start month.
        assertEquals(format("yyyy-MM", monthsAgo(2)),
                ((LineChart) more.findViewById(R.id.line)).getXAxis().getValueFormatter().getFormattedValue(0f));
        waitFor(() -> text(more, R.id.operator_count).equals(String.valueOf(trips(monthsAgo(2)))));
    }

    private int trips(long from) {
        // Counts zhang's trips that start at or after from, with no upper bound.
        return (int) data.trips.stream().filter(t -> t.driver == zhang && t.on >= from).count();
    }
}
