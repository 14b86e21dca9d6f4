/*
 * Robolectric test of the home tab for an admin that takes every expected number straight from the
 * server's FleetData and compares it with the tab once loading has finished. It covers the title,
 * the car counts, the day's hourly chart line, a swipe refresh after a car goes off line, and the
 * share board. It changes one car's online flag in the shared FleetData and sets it back in a
 * finally block, so the fleet is restored even when an assertion fails.
 */
package net.dorlevik.carmanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import fleetserver.FleetData;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the home tab's title, car counts, the day's chart, swipe refresh and share. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheFleetRefreshesAndShares() {
        FleetData data = StandIn.server().getData();
        PreferenceUtil.putString("customer_server_name", "Stand-in", App.getInstance(), true);
        // Counted before any change so that the refresh check below can expect exactly one fewer,
        // e.g. 7 online cars become 6.
        long online = data.cars.stream().filter(c -> c.online).count();
        Activity main = StandIn.loginAs("admin");
        // Waits for both the chart's loading view to go and the online count to match; waiting for
        // only one could read the other before it is filled.
        StandIn.waitFor(() -> main.findViewById(R.id.combinedChart_loading).getVisibility() == View.GONE
                && text(main, R.id.online_text).equals(String.valueOf(online)));

        assertEquals("Stand-in-Administrator", text(main, R.id.title_text));
        // off_text counts cars that are online but not logged on, and call_text counts cars that
        // have an mdtId.
        assertEquals(String.valueOf(data.cars.stream().filter(c -> c.online && !c.logon).count()), text(main, R.id.off_text));
        assertEquals(String.valueOf(data.cars.stream().filter(c -> c.mdtId != null).count()), text(main, R.id.call_text));

        // The day's line: one point per hour 00..24, adding up to today's trips.
        long today = FleetData.dayStart(System.currentTimeMillis());
        LineDataSet line = (LineDataSet) ((CombinedChart) main.findViewById(R.id.combinedChart)).getData()
                .getLineData().getDataSets().get(0);
        // Hours 00 through 24 inclusive give 25 points.
        assertEquals(25, line.getEntryCount());
        float sum = 0;
        for (Entry e : line.getValues()) {
            sum += e.getY();
        }
        // The Y values are per-hour trip counts for today, so they add up to the day's trips, e.g.
        // 3 trips at 08 and 1 at 15 give points 3 and 1 among zeros, sum 4.
        assertEquals(data.trips(null, null, today, today + FleetData.DAY).size(), (int) sum);

        // Swipe refresh asks the server again: a car that went off line shows.
        FleetData.Car car = data.cars.stream().filter(c -> c.online).findFirst().get();
        car.online = false;
        try {
            SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefresh);
            StandIn.pullToRefresh(swipe);
            // The indicator stops only after the reload, so the online count is read after the new
            // data has arrived.
            StandIn.waitFor(() -> !swipe.isRefreshing());
            assertEquals(String.valueOf(online - 1), text(main, R.id.online_text));
        } finally {
            car.online = true;
        }

        // Share: the board lists the platforms; picking one reports success.
        main.findViewById(R.id.title_right).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share board offers four platforms; clicking item 1 picks the second, and the test
        // expects that choice to report success through a toast.
        assertEquals(4, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
