/*
 * Walks the driver list screen opened from Discover and compares its rows with the server's
 * FleetData. It shows the group's sub-companies with their driver counts, then the group's own
 * drivers, then a sub-company's screen and a driver's portrait. Other tests search by car number,
 * add a company with no drivers or with only a sub-company, and add 21 drivers to check
 * pull-to-refresh and paging. Each added item is removed in finally, so the shared server data is
 * the same again for the next test.
 */
package net.dorlevik.carmanager.activity;

import static net.dorlevik.carmanager.StandIn.text;
import static net.dorlevik.carmanager.StandIn.visibleTexts;
import static net.dorlevik.carmanager.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import fleetserver.FleetData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.bean.DriverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverListActivityTest {

    @Test
    public void listsSubCompaniesThenDriversAndOpensThem() {
        Activity list = StandIn.openFromDiscover("admin", R.id.search_driver);
        assertTrue(list instanceof DriverListActivity);
        waitFor(() -> visibleTexts(list).contains("Zhao Lei"));
        // Sub-companies with their driver counts first, then the drivers directly under the group.
        List<FleetData.Driver> drivers = StandIn.server().getData().drivers;
        // The full visible list, in order: the title, each sub-company followed by its driver
        // count, each group driver followed by the certificate id, and the footer saying nothing
        // more loads.
        assertEquals(Arrays.asList("Demo Taxi Group", "North Fleet", "3 drivers", "South Fleet", "1 drivers",
                "Zhang Wei", drivers.get(0).certId, "Zhao Lei", drivers.get(5).certId, "No more data"),
                visibleTexts(list));

        StandIn.clickRow(list, "North Fleet");
        Activity north = StandIn.startNext();
        waitFor(() -> visibleTexts(north).contains("Wang Fang"));
        assertTrue(visibleTexts(north).containsAll(Arrays.asList("North Fleet", "North Airport Team",
                "Li Na")));
        // Liu Yang must not be in North Fleet's list.
        assertFalse(visibleTexts(north).contains("Liu Yang"));

        StandIn.clickRow(north, "Li Na");
        Activity portrait = StandIn.startNext();
        assertTrue(portrait instanceof DriverPortraitActivity);
        // The portrait gets the tapped driver as a DriverInfo. Li Na is the server's second
        // driver, drivers.get(1).
        assertEquals(drivers.get(1).certId,
                ((DriverInfo) portrait.getIntent().getSerializableExtra("driver_info")).getCertificateId());
    }

    @Test
    public void searchFindsByCarNumberOrShowsEmpty() {
        Activity list = StandIn.openFromDiscover("admin", R.id.search_driver);
        waitFor(() -> visibleTexts(list).contains("Zhao Lei"));
        list.findViewById(R.id.title_right).performClick();
        EditText input = list.findViewById(R.id.et_car_no);
        // Lower case and spaces: the search trims and upper-cases, and looks under sub-companies too.
        input.setText(" demo-004 ");
        waitFor(() -> visibleTexts(list).contains("Liu Yang"));
        // While search results show, the normal list is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.car_list).getVisibility());
        assertFalse(visibleTexts(list).contains("Zhao Lei"));

        input.setText("NOBODY");
        waitFor(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertFalse(visibleTexts(list).contains("Liu Yang"));

        // Cancel returns to the full list and hides both the search bar and the empty view.
        list.findViewById(R.id.cancel_search).performClick();
        waitFor(() -> visibleTexts(list).contains("Zhao Lei"));
        assertEquals(View.GONE, list.findViewById(R.id.search_view).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void companyWithoutDriversShowsEmpty() {
        // Company 99, with parent 3, appears under South Fleet below. It has no drivers, so its
        // row reads 0 drivers.
        FleetData.Company empty = new FleetData.Company();
        empty.id = 99;
        empty.name = "Harbour Team";
        empty.parentId = 3L;
        StandIn.server().getData().companies.add(empty);
        try {
            Activity list = StandIn.openFromDiscover("admin", R.id.search_driver);
            waitFor(() -> visibleTexts(list).contains("South Fleet"));
            StandIn.clickRow(list, "South Fleet");
            Activity south = StandIn.startNext();
            waitFor(() -> visibleTexts(south).containsAll(Arrays.asList("Chen Jie", "Harbour Team", "0 drivers")));
            StandIn.clickRow(south, "Harbour Team");
            Activity harbour = StandIn.startNext();
            waitFor(() -> harbour.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
            // Only the title and the empty text remain on its screen.
            assertEquals(Arrays.asList("Harbour Team", "No data"), visibleTexts(harbour));
        } finally {
            StandIn.server().getData().companies.remove(empty);
        }
    }

    @Test
    public void companyWithOnlySubCompaniesListsThem() {
        List<FleetData.Company> companies = StandIn.server().getData().companies;
        // Port Group (97) sits under company 3, and Harbour Team (98) sits under Port Group. So
        // Port Group has a sub-company but no drivers.
        FleetData.Company port = new FleetData.Company();
        port.id = 97;
        port.name = "Port Group";
        port.parentId = 3L;
        FleetData.Company harbour = new FleetData.Company();
        harbour.id = 98;
        harbour.name = "Harbour Team";
        harbour.parentId = 97L;
        companies.addAll(Arrays.asList(port, harbour));
        try {
            Activity list = StandIn.openFromDiscover("admin", R.id.search_driver);
            StandIn.clickRow(list, "South Fleet");
            Activity south = StandIn.startNext();
            StandIn.clickRow(south, "Port Group");
            Activity group = StandIn.startNext();
            // No drivers of its own (the server sends no driver list): its sub-company is listed.
            waitFor(() -> visibleTexts(group).contains("Harbour Team"));
            assertEquals(View.GONE, group.findViewById(R.id.empty_view).getVisibility());
        } finally {
            companies.removeAll(Arrays.asList(port, harbour));
        }
    }

    @Test
    public void pullToRefreshReloadsAndFurtherPagesLoadAtTheEnd() throws Exception {
        Activity list = StandIn.openFromDiscover("admin", R.id.search_driver);
        waitFor(() -> visibleTexts(list).contains("Zhao Lei"));
        // 21 drivers join the group: with its 2 they make a page of 20 and a page of 3.
        List<FleetData.Driver> drivers = StandIn.server().getData().drivers;
        List<FleetData.Driver> added = new ArrayList<>();
        // The added drivers belong to company 1 and are named Sun Qi 1 to Sun Qi 21.
        for (int i = 1; i <= 21; i++) {
            added.add(new FleetData.Driver());
            added.get(i - 1).name = "Sun Qi " + i;
            added.get(i - 1).companyId = 1;
        }
        drivers.addAll(added);
        try {
            // A pull ends in the swipe layout's listener (the spinner animation that calls it does not run here).
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((ViewGroup) list.findViewById(R.id.car_list)).getChildAt(0);
            // mListener is a private field of SwipeRefreshLayout. Calling it directly does what a
            // finished pull would do.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            waitFor(() -> visibleTexts(list).contains("Sun Qi 1"));
            // The spinner is off again once the reload is in.
            assertFalse(swipe.isRefreshing());

            // Scrolling to the end loads the next page.
            RecyclerView rows = (RecyclerView) swipe.getChildAt(0);
            // Each try scrolls to the last row until the 21st added driver and the footer are both
            // shown.
            waitFor(() -> {
                rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
                return visibleTexts(list).containsAll(Arrays.asList("Sun Qi 21", "No more data"));
            });
            // 26 rows: the two sub-companies, the group's two drivers, the 21 added drivers and
            // the footer.
            assertEquals(2 + 2 + 21 + 1, rows.getAdapter().getItemCount());
        } finally {
            drivers.removeAll(added);
        }
    }
}
