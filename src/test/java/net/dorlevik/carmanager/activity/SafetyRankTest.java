/*
 * Drives the driver and company safety rankings as admin and checks each row against alarm counts
 * computed from FleetData over the same default time range. rows and pie read the list and the pie
 * chart of a given pager page. alarms counts alarms of the chosen types, optionally limited to
 * companies or one driver, and day formats the dates the range label should show. Each test first
 * waits for the "No more data" footer as the sign that the list has loaded. It then compares whole
 * row lists, so rank numbers, names and counts are checked in order.
 */
package net.dorlevik.carmanager.activity;

import static net.dorlevik.carmanager.StandIn.page;
import static net.dorlevik.carmanager.StandIn.text;
import static net.dorlevik.carmanager.StandIn.visibleTexts;
import static net.dorlevik.carmanager.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import fleetserver.FleetData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Safety ranking: DriverRankActivity and CompanyRankActivity, from Discover. A tall screen shows every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SafetyRankTest {

    private final FleetData data = StandIn.server().getData();
    /**
     * These are the three alarm types counted on the first tab and in its pie, in the pie's entry
     * order.
     */
    private final List<Integer> activeSafety = Arrays.asList(89, 88, 87);

    private static List<String> rows(Activity rank, int position) {
        // Returns the visible texts of the ranking list on the given pager page, in display order.
        return visibleTexts(page(rank, position).findViewById(R.id.rank_list));
    }

    private static IPieDataSet pie(Activity rank, int position) {
        return ((PieChart) page(rank, position).findViewById(R.id.pie)).getData().getDataSet();
    }

    /** Alarms of the types from yesterday through today, the default range. */
    private int alarms(List<Long> companies, FleetData.Driver driver, List<Integer> types) {
        // Counts from the start of yesterday with no upper bound. A null driver counts all
        // drivers; otherwise drivers compare by identity, so the argument must be an element of
        // data.drivers.
        return (int) data.alarms(companies, FleetData.dayStart(System.currentTimeMillis() - FleetData.DAY),
                Long.MAX_VALUE).stream().filter(a -> types.contains(a.type) && (driver == null || a.driver == driver))
                .count();
    }

    private static String day(int daysAgo) {
        // Subtracting whole days from now gives yesterday's date for 1 and today's for 0.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis() - daysAgo * FleetData.DAY);
    }

    @Test
    public void driverRankingShowsPieAndDriversAndOpensTheirAlarms() {
        Activity rank = StandIn.openFromDiscover("admin", R.id.driver_rank);
        assertTrue(rank instanceof DriverRankActivity);
        // The default range runs from yesterday to today, joined by " ~ ".
        assertEquals(day(1) + " ~ " + day(0), text(rank, R.id.time_range));
        waitFor(() -> rows(rank, 0).contains("No more data"));
        // Drivers by their active-safety alarms, most first (ties in list order).
        List<FleetData.Driver> drivers = new ArrayList<>(data.drivers);
        // List.sort is stable, so drivers with equal counts keep their list order, and the
        // comparator b - a puts most alarms first.
        drivers.sort((a, b) -> alarms(null, b, activeSafety) - alarms(null, a, activeSafety));
        List<String> expected = new ArrayList<>();
        for (FleetData.Driver d : drivers) {
            // Each driver adds three texts: rank, name with certificate id, and count. The rank
            // comes from the list size; after two drivers it holds 6 texts, so the third driver
            // gets 6 / 3 + 1 = 3.
            expected.addAll(Arrays.asList(String.valueOf(expected.size() / 3 + 1), d.name + "(" + d.certId + ")",
                    String.valueOf(alarms(null, d, activeSafety))));
        }
        expected.add("No more data");
        assertEquals(expected, rows(rank, 0));
        for (int i = 0; i < 3; i++) { // smoking, phoning, fatigue
            // Pie entry i must hold the total of the i-th activeSafety type across all drivers.
            assertEquals(alarms(null, null, activeSafety.subList(i, i + 1)), (int) pie(rank, 0).getEntryForIndex(i).getY());
        }

        // The second tab: the four passenger-experience types.
        ((ViewGroup) rank.findViewById(R.id.segment)).getChildAt(1).performClick();
        // Clicking the second segment child moves the pager to page 1.
        assertEquals(1, ((ViewPager) rank.findViewById(R.id.view_pager)).getCurrentItem());
        waitFor(() -> rows(rank, 1).contains("No more data"));
        assertEquals(4, pie(rank, 1).getEntryCount());

        // expected.get(1) is the top driver's name text; clicking that row opens the driver's
        // alarm list, keyed by certificate id.
        StandIn.clickRow(rank, expected.get(1));
        Activity alarmList = StandIn.startNext();
        assertTrue(alarmList instanceof DriverAlarmListActivity);
        assertEquals(drivers.get(0).certId, alarmList.getIntent().getStringExtra("certificate_id"));
    }

    @Test
    public void companyRankingOpensTheCompanysDrivers() {
        Activity rank = StandIn.openFromDiscover("admin", R.id.company_rank);
        assertTrue(rank instanceof CompanyRankActivity);
        waitFor(() -> rows(rank, 0).contains("No more data"));
        int north = alarms(data.subtree(2), null, activeSafety);
        int south = alarms(data.subtree(3), null, activeSafety);
        // The company with more alarms ranks first; on equal counts North Fleet stays first
        // because of the >= comparison.
        assertEquals(north >= south
                        ? Arrays.asList("1", "North Fleet", "" + north, "2", "South Fleet", "" + south, "No more data")
                        : Arrays.asList("1", "South Fleet", "" + south, "2", "North Fleet", "" + north, "No more data"),
                rows(rank, 0));

        StandIn.clickRow(rank, "North Fleet");
        Activity drivers = StandIn.startNext();
        assertTrue(drivers instanceof DriverRankActivity);
        // company_id 2 is the same id whose subtree gave North Fleet's count.
        assertEquals(2L, drivers.getIntent().getLongExtra("company_id", 0));
        waitFor(() -> rows(drivers, 0).contains("No more data"));
        List<String> names = new ArrayList<>();
        for (String row : rows(drivers, 0)) {
            // Only name rows contain "(", so rank and count rows are skipped, and sorting the
            // names makes the check independent of rank order.
            if (row.contains("(")) {
                names.add(row.substring(0, row.indexOf('(')));
            }
        }
        names.sort(null);
        assertEquals(Arrays.asList("Li Na", "Liu Yang", "Wang Fang"), names);
    }

    @Test
    public void anEmptyRangeShowsNoDataAndZeroCounts() {
        Activity rank = StandIn.openFromDiscover("admin", R.id.driver_rank);
        waitFor(() -> rows(rank, 0).contains("No more data"));
        rank.findViewById(R.id.time_range).performClick();
        // The first pick sets the start of the range and the second its end. The expected rows
        // show that these 2001 dates hold no alarms.
        StandIn.pick(2001, 3, 1);
        StandIn.pick(2001, 3, 2);
        assertEquals("2001-03-01 ~ 2001-03-02", text(rank, R.id.time_range));
        // Every driver with no alarms, in list order, and no pie.
        List<String> expected = new ArrayList<>();
        for (FleetData.Driver d : data.drivers) {
            // With all counts zero, drivers keep the order of data.drivers and are ranked 1, 2, 3
            // and so on.
            expected.addAll(Arrays.asList(String.valueOf(expected.size() / 3 + 1), d.name + "(" + d.certId + ")", "0"));
        }
        expected.add("No more data");
        waitFor(() -> rows(rank, 0).equals(expected));
        // With nothing counted, the pie's no-data view shows and the smoke share reads 0%.
        waitFor(() -> page(rank, 0).findViewById(R.id.pie_no_data).getVisibility() == View.VISIBLE);
        assertEquals("0%", text(page(rank, 0), R.id.dsm_smoke_percent));
    }
}
