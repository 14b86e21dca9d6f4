/*
 * Checks the operation statistics screen opened from Discover against trip figures computed
 * directly from the server's FleetData. The helpers month, trips and money rebuild the totals the
 * screen should show: a month's boundaries, the trips of a company list or a car within them, and
 * their money summed and rounded to cents. Each test opens the screen as admin and uses waitFor
 * for results that load asynchronously. It then compares the header fields, the three pager pages,
 * the month picker's result and the chart screen reached from a statistics cell.
 */
package net.dorlevik.carmanager.activity;

import static net.dorlevik.carmanager.StandIn.page;
import static net.dorlevik.carmanager.StandIn.text;
import static net.dorlevik.carmanager.StandIn.visibleTexts;
import static net.dorlevik.carmanager.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import fleetserver.FleetData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.util.NumberFormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportManagementActivityTest {

    private final FleetData data = StandIn.server().getData();

    /**
     * Returns midnight on the first of the month monthsAgo months back from today. A negative
     * value moves forward, so month(-1) is the first of next month. Starting from dayStart clears
     * the time of day, so the boundaries fall on whole days.
     */
    private static Calendar month(int monthsAgo) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(FleetData.dayStart(System.currentTimeMillis()));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, -monthsAgo);
        return cal;
    }

    private List<FleetData.Trip> trips(List<Long> companies, String carNo, int monthsAgo) {
        // Queries from month(monthsAgo) up to month(monthsAgo - 1). For 0 that is the first of
        // this month up to the first of next month; for 1 it is the whole of last month.
        return data.trips(companies, carNo, month(monthsAgo).getTimeInMillis(), month(monthsAgo - 1).getTimeInMillis());
    }

    private static String money(List<FleetData.Trip> trips) {
        // Sums the money and rounds it to two places before formatting. For example, a sum of
        // 10.126 becomes round(1012.6) = 1013, then 10.13, so the text matches the screen's
        // cent-level total.
        return NumberFormatUtil.formatCount((float) (Math.round(trips.stream().mapToDouble(t -> t.money).sum() * 100)
                / 100.0));
    }

    @Test
    public void monthTotalsTabsAndMonthPicker() {
        Activity report = StandIn.openFromDiscover("admin", R.id.operation_statistic);
        assertTrue(report instanceof ReportManagementActivity);
        assertEquals("Demo Taxi Group", text(report, R.id.company_name));
        // By default the header shows the current month, formatted yyyy-MM in the US locale.
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.US).format(month(0).getTime()),
                text(report, R.id.marketing_date));
        // group holds every trip this month for the companies returned by data.subtree(1), with no
        // car filter.
        List<FleetData.Trip> group = trips(data.subtree(1), null, 0);
        // The totals arrive asynchronously, so the test waits for the trip count before it reads
        // the money.
        waitFor(() -> text(report, R.id.total_degree).equals(NumberFormatUtil.formatCount(group.size())));
        assertEquals(money(group), text(report, R.id.total_money));

        // The tabs: sub-companies, the 24 statistics cells, the first car's month.
        waitFor(() -> visibleTexts(page(report, 0)).contains("公司：South Fleet"));
        assertTrue(visibleTexts(page(report, 0)).contains("公司：North Fleet"));
        // Page 1 holds the statistics cells; its revenue and trip count must equal the same group
        // totals as the header.
        waitFor(() -> money(group).equals(text(page(report, 1), R.id.statis_total_revenue)));
        assertEquals(NumberFormatUtil.formatCount(group.size()), text(page(report, 1), R.id.statis_total_number));
        // Page 2 shows the first car, so its expected count comes from the car number alone, with
        // a null company list.
        String carTrips = String.valueOf(trips(null, "DEMO-001", 0).size());
        waitFor(() -> visibleTexts(page(report, 2)).contains(carTrips));
        assertEquals("DEMO-001", text(page(report, 2), R.id.car_no));
        assertTrue(visibleTexts(page(report, 2)).contains("Trips"));

        // The year-month picker: last month.
        Calendar last = month(1);
        report.findViewById(R.id.marketing_date).performClick();
        // Calendar.MONTH is zero-based, so one is added to pass the picker a month from 1 to 12.
        // For example, March is 2 in Calendar and 3 here.
        StandIn.pick(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        String lastText = new SimpleDateFormat("yyyy-MM", Locale.US).format(last.getTime());
        assertEquals(lastText, text(report, R.id.marketing_date));
        // Picking a month reloads both the header and the car page, so each is awaited against
        // last month's figures.
        waitFor(() -> text(report, R.id.total_money).equals(money(trips(data.subtree(1), null, 1))));
        waitFor(() -> visibleTexts(page(report, 2)).contains(String.valueOf(trips(null, "DEMO-001", 1).size())));

        // Back hands the month to the caller.
        report.onBackPressed();
        // Going back sets the activity result, whose queryDate extra carries the picked month in
        // the same yyyy-MM form.
        assertEquals(lastText, shadowOf(report).getResultIntent().getStringExtra("queryDate"));
    }

    @Test
    public void statisticsCellOpensTheMonthAsAChart() {
        Activity report = StandIn.openFromDiscover("admin", R.id.operation_statistic);
        List<FleetData.Trip> group = trips(data.subtree(1), null, 0);
        waitFor(() -> money(group).equals(text(page(report, 1), R.id.statis_total_revenue)));
        // Clicking the statistics cell starts the chart screen, which StandIn.startNext returns.
        page(report, 1).findViewById(R.id.layout_number).performClick();
        Activity chart = StandIn.startNext();
        assertTrue(chart instanceof CartogramActivity);
        assertEquals("Trips", text(chart, R.id.title_text));
        // One bar per day of the month so far, each the day's trip count.
        BarChart bars = chart.findViewById(R.id.chart);
        IBarDataSet set = bars.getData().getDataSets().get(0);
        // There is one entry per elapsed day, including today, so on the 17th there are 17 bars
        // and later days get none.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), set.getEntryCount());
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getY();
        }
        // The bar values are floats; their sum, cast to int, must equal this month's trip count.
        assertEquals(group.size(), (int) total);
        assertEquals("Trips this month: " + NumberFormatUtil.formatCount(group.size()), text(chart, R.id.cartogram_total));
        // The x-axis formatter maps index 0 to the month's first day, so in March it gives 03-01.
        assertEquals(new SimpleDateFormat("MM-dd", Locale.US).format(month(0).getTime()),
                bars.getXAxis().getValueFormatter().getFormattedValue(0f));
    }
}
