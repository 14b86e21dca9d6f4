/*
 * Opens DetailMarketingCarActivity directly with a car number and a month, and compares its driver
 * totals, trip list and daily breakdown with trips computed from the server's FleetData. One test
 * uses the last whole month: it checks each driver's trip count and income, the newest trip on the
 * trips tab, and the first day on the daily screen that the screen starts. The other test picks a
 * month without trips and expects the empty view on both screens. setUp logs in as admin before
 * each test.
 */
package net.dorlevik.carmanager.activity;

import static net.dorlevik.carmanager.StandIn.text;
import static net.dorlevik.carmanager.StandIn.visibleTexts;
import static net.dorlevik.carmanager.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import fleetserver.FleetData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A car's operation, opened as the car screens ("carNo") or the report's car tab ("carNo", "month") open it. */
@RunWith(RobolectricTestRunner.class)
public class DetailMarketingCarActivityTest {

    /**
     * The server's data is read directly to compute the expected totals.
     */
    private final FleetData data = StandIn.server().getData();

    @Before
    public void setUp() {
        StandIn.loginAs("admin");
    }

    private static Activity open(String carNo, String month) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailMarketingCarActivity.class)
                .putExtra("carNo", carNo).putExtra("month", month);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(DetailMarketingCarActivity.class, intent).setup().get();
    }

    private static String format(String pattern, long time) {
        // A fixed locale keeps the formatted text independent of the machine's default locale.
        return new SimpleDateFormat(pattern, Locale.US).format(time);
    }

    @Test
    public void monthByDriverTripsAndDaysWithTheirDrivers() {
        // Last month, a whole one.
        Calendar month = Calendar.getInstance();
        // Rolls back to the start of the 1st of this month, which is the exclusive end. One month
        // earlier is the start. For a run in month M, trips from the 1st of M−1 up to the 1st of M
        // count.
        month.setTimeInMillis(FleetData.dayStart(System.currentTimeMillis()));
        month.set(Calendar.DAY_OF_MONTH, 1);
        long end = month.getTimeInMillis();
        month.add(Calendar.MONTH, -1);
        Activity car = open("DEMO-001", format("yyyy-MM", month.getTimeInMillis()));
        assertEquals("DEMO-001", text(car, R.id.title_text));
        assertEquals(format("yyyy-MM", month.getTimeInMillis()),
                text(car, R.id.month));
        List<FleetData.Trip> trips = data.trips(null, "DEMO-001", month.getTimeInMillis(), end);
        // Both drivers of the car with their trips and income in the month.
        waitFor(() -> visibleTexts(car).contains("Zhao Lei"));
        for (String name : new String[]{"Zhang Wei", "Zhao Lei"}) {
            List<FleetData.Trip> own = trips.stream().filter(t -> t.driver.name.equals(name)).collect(Collectors.toList());
            List<String> texts = visibleTexts(car);
            // In the visible texts, a driver's trip count sits four texts after the name. The
            // income, summed and printed with one decimal, sits five texts after it.
            int row = texts.indexOf(name);
            assertEquals(String.valueOf(own.size()), texts.get(row + 4));
            assertEquals(String.format(Locale.US, "%.1f", own.stream().mapToDouble(t -> t.money).sum()),
                    texts.get(row + 5));
        }

        // The trips tab: the month's newest trip first.
        ((TabLayout) car.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The last trip in the server's list is taken as the month's newest. Its off time, shown
        // as HH:mm, marks that the trips tab has loaded.
        FleetData.Trip newest = trips.get(trips.size() - 1);
        waitFor(() -> visibleTexts(car).contains(format("HH:mm", newest.off)));
        assertEquals(View.GONE, car.findViewById(R.id.driver_list).getVisibility());

        // By day: each day of the month with the drivers of that day.
        car.findViewById(R.id.daily).performClick();
        Activity daily = StandIn.startNext();
        assertTrue(daily instanceof CarDriverDailyStatisticsActivity);
        waitFor(() -> visibleTexts(daily).contains(format("yyyy-MM-dd", month.getTimeInMillis())));
        List<String> texts = visibleTexts(daily);
        int first = texts.indexOf(format("yyyy-MM-dd", month.getTimeInMillis()));
        // firstDayTrips counts the trips begun before the end of the month's first day. One
        // driver's count must be lower than that, so both drivers drove that day.
        long firstDayTrips = trips.stream().filter(t -> t.on < month.getTimeInMillis() + FleetData.DAY).count();
        String driver = texts.get(first + 1);
        assertTrue(driver.equals("Zhang Wei") || driver.equals("Zhao Lei"));
        long driverTrips = trips.stream().filter(t -> t.on < month.getTimeInMillis() + FleetData.DAY
                && t.driver.name.equals(driver)).count();
        assertEquals(String.valueOf(driverTrips), texts.get(first + 4));
        assertTrue(driverTrips < firstDayTrips);
    }

    @Test
    public void aMonthWithoutTripsShowsEmpty() {
        Calendar lastMonth = Calendar.getInstance(); // a month with trips at any hour, even on the 1st
        lastMonth.add(Calendar.MONTH, -1);
        Activity car = open("DEMO-002", format("yyyy-MM", lastMonth.getTimeInMillis()));
        waitFor(() -> visibleTexts(car).contains("Li Na"));
        // Tapping the month opens a picker. StandIn.pick then chooses a year and month without
        // trips, and the driver row seen before must disappear once the empty view shows.
        car.findViewById(R.id.month).performClick();
        StandIn.pick(2001, 3);
        assertEquals("2001-03", text(car, R.id.month));
        waitFor(() -> car.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertFalse(visibleTexts(car).contains("Li Na"));

        car.findViewById(R.id.daily).performClick();
        Activity daily = StandIn.startNext();
        // The daily screen gets the month that was picked, not the month the screen was opened
        // with.
        assertEquals("2001-03", daily.getIntent().getStringExtra("month"));
        waitFor(() -> daily.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }
}
