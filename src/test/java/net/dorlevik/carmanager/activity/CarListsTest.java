/*
 * Tests three car lists against the fleet server: the paged company car list, the tree of
 * sub-companies and cars, and the SearchActivity car picker. rows reads the adapter's data rather
 * than the visible views and turns each item into a car number or a company name. pullToRefresh
 * calls the swipe layout's refresh listener the way a finished pull does. search sets the field
 * once per string, like successive keystrokes. The first test adds 20 cars to the server's car
 * list and the tree test sets noCarList, and both undo this in finally so later tests see the data
 * unchanged. Each search is checked for narrowing, for returning to the full rows on an empty
 * keyword and for the empty view.
 */
package net.dorlevik.carmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import fleetserver.FleetData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Car lists: the company car list, the company car tree and the car picker. */
@RunWith(RobolectricTestRunner.class)
public class CarListsTest {

    /** The car numbers (or company names) a list holds, in order. */
    private static List<String> rows(Activity activity, int listId) {
        RecyclerView view = ((RefreshRecyclerView) activity.findViewById(listId)).getRecyclerView();
        List<String> rows = new ArrayList<>();
        // getAllData holds every loaded item, including those not scrolled into view.
        for (Object item : ((ArrayRecyclerAdapter<?>) view.getAdapter()).getAllData()) {
            // Any item that is not a CarInfo is cast to CompanyInfo, so a row of another type
            // fails with ClassCastException.
            rows.add(item instanceof CarInfo ? ((CarInfo) item).getCarNo() : ((CompanyInfo) item).getCompName());
        }
        return rows;
    }

    /** A pull on the list, as the swipe gesture ends. */
    private static void pullToRefresh(Activity activity, int listId) throws Exception {
        // The SwipeRefreshLayout is the RefreshRecyclerView's first child.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((RefreshRecyclerView) activity.findViewById(listId)).getChildAt(0);
        // SwipeRefreshLayout has no getter for its listener, so the private mListener is read by
        // reflection; setRefreshing(true) first leaves the layout in the state a real pull does
        // before onRefresh runs.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static void search(Activity activity, int fieldId, String... keystrokes) {
        // Each string replaces the whole text, so "d", "demo", "demo-003" behaves like typing,
        // with one text change per step.
        for (String text : keystrokes) {
            ((EditText) activity.findViewById(fieldId)).setText(text);
        }
    }

    @Test
    public void carListPagesRefreshesSearchesAndOpensTheCarMap() throws Exception {
        Activity list = StandIn.openFromDiscover(StandIn.loginAs("admin"), R.id.car_location);
        // The company starts with 7 listed cars.
        StandIn.waitFor(() -> rows(list, R.id.car_list).size() == 7);
        assertTrue(StandIn.visibleTexts(list).containsAll(Arrays.asList("DEMO-001", "Demo Taxi Group", "North Fleet")));
        assertFalse("a car without a device is left out", rows(list, R.id.car_list).contains("DEMO-008"));

        // 20 more cars: a refresh shows the first page of 20, scrolling to its end loads the rest.
        List<FleetData.Car> cars = StandIn.server().getData().cars;
        List<FleetData.Car> added = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            FleetData.Car car = new FleetData.Car();
            car.carNo = "TEMP-" + (100 + i);
            car.companyId = 1;
            // Each added car gets an mdt and isu id (2000 to 2019) so it is listed, unlike
            // DEMO-008.
            car.mdtId = car.isuId = 2000L + i;
            added.add(car);
        }
        // With the 7 listed cars this makes 27, one full page of 20 plus a second page of 7.
        cars.addAll(added);
        try {
            pullToRefresh(list, R.id.car_list);
            StandIn.waitFor(() -> rows(list, R.id.car_list).size() == 20);
            RecyclerView recycler = ((RefreshRecyclerView) list.findViewById(R.id.car_list)).getRecyclerView();
            // Scrolling to the last item brings up the footer, which asks for page 2.
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            StandIn.waitFor(() -> rows(list, R.id.car_list).size() == 27);

            // A pull while the next page is still loading: that late page is dropped and paging goes on from page 1.
            pullToRefresh(list, R.id.car_list);
            StandIn.waitFor(() -> rows(list, R.id.car_list).size() == 20);
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            // Idling the main looper lets the footer show and the page 2 request go out before the
            // pull below.
            shadowOf(Looper.getMainLooper()).idle(); // the footer shows: page 2 is asked for
            pullToRefresh(list, R.id.car_list);
            Thread.sleep(500); // both replies are in
            // Still 20 rows after both replies proves the late page 2 was dropped, not appended.
            StandIn.waitFor(() -> rows(list, R.id.car_list).size() == 20);
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            // Paging then goes on from page 1 and adds the remaining 7 cars.
            StandIn.waitFor(() -> rows(list, R.id.car_list).size() == 27);
        } finally {
            // Runs even if an assertion fails, so the 20 cars never stay in the shared data.
            cars.removeAll(added);
        }

        // title_right opens the search field.
        list.findViewById(R.id.title_right).performClick();
        search(list, R.id.et_car_no, "d", "demo", "demo-003");
        StandIn.waitFor(() -> rows(list, R.id.car_list).equals(Collections.singletonList("DEMO-003")));
        // Erasing the keyword lists every car again, so a later page is not added to the matches.
        search(list, R.id.et_car_no, "");
        StandIn.waitFor(() -> rows(list, R.id.car_list).size() == 7);
        search(list, R.id.et_car_no, "zzz");
        StandIn.waitFor(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // The rows are emptied too, not just covered by the empty view.
        assertTrue(rows(list, R.id.car_list).isEmpty());

        // Cancelling the search brings back all 7 cars.
        list.findViewById(R.id.cancel_search).performClick();
        StandIn.waitFor(() -> rows(list, R.id.car_list).size() == 7);
        StandIn.clickRow(list, "DEMO-002");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CarMapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DEMO-002", ((CarInfo) next.getSerializableExtra("car_info")).getCarNo());
        // The extra defaults to true here, so false proves the list set it to false.
        assertFalse(next.getBooleanExtra("show_car_track", true));
    }

    @Test
    public void carTreeShowsSubCompaniesThenCarsAndOpensEach() throws Exception {
        Activity root = StandIn.openFromDiscover(StandIn.loginAs("admin"), R.id.search_car);
        StandIn.waitFor(() -> rows(root, R.id.car_list).size() == 4);
        // Sub-companies are listed before the company's own cars.
        assertEquals(Arrays.asList("North Fleet", "South Fleet", "DEMO-001", "DEMO-008"), rows(root, R.id.car_list));
        String unit = root.getString(R.string.car_unit);
        List<String> texts = StandIn.visibleTexts(root);
        // The car counts show as "4 " and "2 " followed by the car_unit string; the list of texts
        // is the failure message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Demo Taxi Group", "4 " + unit, "2 " + unit)));

        // The search list covers the sub-companies' cars too.
        root.findViewById(R.id.title_right).performClick();
        // DEMO-007 is not one of the root's own rows, so finding it shows the search covers
        // sub-company cars in its own car_search_list.
        search(root, R.id.et_car_no, "demo-00", "demo-007");
        StandIn.waitFor(() -> rows(root, R.id.car_search_list).equals(Collections.singletonList("DEMO-007")));
        // Erasing the keyword goes back to the company's own rows.
        search(root, R.id.et_car_no, "");
        StandIn.waitFor(() -> root.findViewById(R.id.car_list).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("North Fleet", "South Fleet", "DEMO-001", "DEMO-008"), rows(root, R.id.car_list));
        search(root, R.id.et_car_no, "zzz");
        StandIn.waitFor(() -> root.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // Back during a search returns to the company rows instead of leaving the screen.
        root.onBackPressed();
        StandIn.waitFor(() -> root.findViewById(R.id.car_list).getVisibility() == View.VISIBLE);

        StandIn.clickRow(root, "North Fleet");
        Activity north = StandIn.startNext();
        StandIn.waitFor(() -> rows(north, R.id.car_list).size() == 3);
        // North Fleet's screen lists its own sub-company before its cars.
        assertEquals(Arrays.asList("North Airport Team", "DEMO-002", "DEMO-003"), rows(north, R.id.car_list));
        StandIn.clickRow(north, "DEMO-003");
        Activity detail = StandIn.startNext();
        assertTrue(detail instanceof CarDetailActivity);
        assertTrue(StandIn.visibleTexts(detail).contains("DEMO-003"));

        // A refresh that gets no car list at all still lists the sub-companies.
        StandIn.server().noCarList = true;
        try {
            pullToRefresh(north, R.id.car_list);
            StandIn.waitFor(() -> rows(north, R.id.car_list).equals(Collections.singletonList("North Airport Team")));
            // The empty view stays hidden because the sub-company row is still there.
            assertEquals(View.GONE, north.findViewById(R.id.empty_view).getVisibility());
        } finally {
            StandIn.server().noCarList = false;
        }
    }

    @Test
    public void carPickerSearchesTheCompanyAndReturnsTheTappedCar() {
        StandIn.loginAs("admin");
        // company_id is passed as a long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("company_id", 2L);
        Activity picker = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The picker first lists the four cars of company 2 in this order.
        StandIn.waitFor(() -> rows(picker, R.id.search_list).equals(Arrays.asList("DEMO-002", "DEMO-003", "DEMO-004", "DEMO-007")));

        search(picker, R.id.search, "z", "zz");
        StandIn.waitFor(() -> picker.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertTrue(rows(picker, R.id.search_list).isEmpty());
        // Matching ignores case and the spaces around " demo-007 ", as the single DEMO-007 match
        // below shows.
        search(picker, R.id.search, "d", "demo-00", " demo-007 ");
        StandIn.waitFor(() -> rows(picker, R.id.search_list).equals(Collections.singletonList("DEMO-007")));

        StandIn.clickRow(picker, "DEMO-007");
        // Tapping a car finishes the picker with RESULT_OK and returns that car in "car_info".
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("DEMO-007", ((CarInfo) shadowOf(picker).getResultIntent().getSerializableExtra("car_info")).getCarNo());
    }
}
