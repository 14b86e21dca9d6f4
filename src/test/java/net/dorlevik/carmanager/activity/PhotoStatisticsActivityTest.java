/*
 * Walks the photo screens under Robolectric with the StandIn server and checks them against
 * FleetData's photos. As admin, the photo entry on main's second tab opens per-reason counts. A
 * filter panel under title_right changes the channel, start time or car, and applies only on
 * confirm. A count row opens a photo grid for that reason and range. A long press, or the photo
 * view's title button, changes a photo's reason on the server. As viewer, the same entry opens
 * PhotoListActivity directly: it first holds ten photos and grows to all of the viewer's
 * companies' photos after a scroll to the end.
 */
package net.dorlevik.carmanager.activity;

import static net.dorlevik.carmanager.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import fleetserver.FleetData;

import java.util.Calendar;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.PhotoInfo;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Photos: counts per reason, then the 2-column photo grid, then one photo; reasons changed on the server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoStatisticsActivityTest {

    /**
     * The Photo objects here change when the server handles a reason change, and the tests wait on
     * that.
     */
    private final FleetData data = StandIn.server().getData();

    private static Activity openStatistics() {
        Activity main = StandIn.loginAs("admin");
        StandIn.tab(main, 1);
        main.findViewById(R.id.photo_list).performClick();
        return StandIn.startNext();
    }

    /**
     * A channel of 0 counts every channel, e.g. count(1, 0) counts all reason 1 photos.
     */
    private long count(int reason, int channel) {
        return data.photos.stream().filter(p -> p.reason == reason && (channel == 0 || p.channel == channel)).count();
    }

    /**
     * Time plus plate identifies the top photo well enough to tell when the grid has reloaded with
     * another photo first.
     */
    private static String firstRow(RecyclerView grid) {
        View row = StandIn.rows(grid, 1).get(0);
        return text(row, R.id.time) + text(row, R.id.car_no);
    }

    @Test
    public void countsPerReasonFilterByChannelListThePhotosAndChangeTheirReason() {
        Activity stats = openStatistics();
        View counts = stats.findViewById(R.id.alarm_list);
        assertEquals("Alarm snapshot", text(StandIn.rows(counts, 3).get(0), R.id.reason));
        // The first row is reason 1, Alarm snapshot, counted over all channels.
        assertEquals(count(1, 0) + " photos", text(StandIn.rows(counts, 3).get(0), R.id.count));
        stats.findViewById(R.id.title_right).performClick();
        stats.findViewById(R.id.channel).performClick();
        // Picker item 2 filters to channel 2, as the wait on row 1 shows. The counts change only
        // after confirm.
        StandIn.pick(2);
        stats.findViewById(R.id.confirm).performClick();
        StandIn.waitFor(() -> text(StandIn.rows(counts, 3).get(1), R.id.count).equals(count(2, 2) + " photos"));

        StandIn.rows(counts, 3).get(1).performClick();
        Activity list = StandIn.startNext();
        RecyclerView grid = StandIn.find(list.findViewById(R.id.alarm_list), RecyclerView.class);
        // The reason's list opens as a two-column grid holding only photos of reason 2 on channel
        // 2.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<View> photos = StandIn.rows(grid, 2);
        for (View photo : photos) {
            assertEquals("Reason: Timed snapshot", text(photo, R.id.reason));
            assertEquals("Channel: Channel 2", text(photo, R.id.channel));
        }
        // Long-press on the newest: the picker moves it to "Manual snapshot"; the list reloads without it.
        FleetData.Photo newest = data.photos.stream().filter(p -> p.reason == 2 && p.channel == 2)
                .max((a, b) -> Long.compare(a.time, b.time)).get();
        // Recorded before the long press so that the reload can be detected.
        String first = firstRow(grid);
        photos.get(0).performLongClick();
        // Item 2 of the reason picker sets reason 3.
        StandIn.pick(2);
        // The shared Photo object changes, and the grid no longer starts with the same photo.
        StandIn.waitFor(() -> newest.reason == 3 && !first.equals(firstRow(grid)));
        // The server log records the request with the photo id, the new reason and the admin's
        // account and company.
        assertTrue(data.log.contains("ChangePhotoReason admin {\"ids\":\"" + newest.id
                + "\",\"reason\":3,\"userAccount\":\"admin\",\"userCompanyId\":1}"));

        // The top photo is now the next newest Timed snapshot.
        StandIn.rows(grid, 1).get(0).performClick();
        Activity view = StandIn.startNext();
        PhotoInfo info = (PhotoInfo) view.getIntent().getSerializableExtra("photo_info");
        assertEquals("Plate: " + info.getCarNo(), text(view, R.id.car_no));
        assertEquals("Reason: Timed snapshot", text(view, R.id.reason));
        StandIn.waitFor(() -> ((ImageView) view.findViewById(R.id.photo_view)).getDrawable() != null);
        view.findViewById(R.id.title_right).performClick();
        // Item 0 sets reason 1, after which the screen sets RESULT_OK for its caller.
        StandIn.pick(0);
        StandIn.waitFor(() -> text(view, R.id.reason).equals("Reason: Alarm snapshot"));
        // Looks the photo up by id in FleetData to confirm the server stored reason 1.
        assertEquals(1, data.photos.stream().filter(p -> p.id == info.getId()).findFirst().get().reason);
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
    }

    @Test
    public void aConfirmAppliesWhatThePanelShowsAndARowOpensTheAppliedRange() {
        Activity stats = openStatistics();
        View counts = stats.findViewById(R.id.alarm_list);
        // Called for its wait: the first counts are in before the panel is used.
        StandIn.rows(counts, 3);
        // A channel picked, then cancelled: the reopened panel shows "All", and confirming it keeps "All".
        stats.findViewById(R.id.title_right).performClick();
        // The applied start time, read before anything is picked.
        String start = text(stats, R.id.start_time);
        stats.findViewById(R.id.channel).performClick();
        StandIn.pick(3);
        // Cancel drops the channel pick, and the next confirm applies the panel as shown, so the
        // channel stays All.
        stats.findViewById(R.id.cancel).performClick();
        stats.findViewById(R.id.title_right).performClick();
        stats.findViewById(R.id.confirm).performClick();
        stats.findViewById(R.id.title_right).performClick();
        assertEquals("All", text(stats, R.id.channel));
        // A start time picked, then cancelled: a row opens the photos of the range the counts are of.
        stats.findViewById(R.id.start_time).performClick();
        // A start a year back is picked, then cancelled, so the counts keep the applied start.
        StandIn.pick(Calendar.getInstance().get(Calendar.YEAR) - 1);
        stats.findViewById(R.id.cancel).performClick();
        StandIn.rows(counts, 3).get(1).performClick();
        Activity list = StandIn.startNext();
        // The list takes the applied start time, not the cancelled one.
        assertEquals(start, text(list, R.id.start_time));
        // The list's panel confirmed unchanged keeps the row's reason.
        list.findViewById(R.id.title_right).performClick();
        list.findViewById(R.id.confirm).performClick();
        list.findViewById(R.id.title_right).performClick();
        // Confirming the list's panel unchanged keeps the reason of the row that opened it.
        assertEquals("Timed snapshot", text(list.findViewById(R.id.select_view), R.id.reason));
    }

    @Test
    public void aCarWithoutPhotosCountsNothingAndItsListIsEmpty() {
        Activity stats = openStatistics();
        View counts = stats.findViewById(R.id.alarm_list);
        StandIn.rows(counts, 3); // the first counts, of all cars, are in before the filter asks again
        stats.findViewById(R.id.title_right).performClick();
        stats.findViewById(R.id.car_no).performClick();
        // The car field opens SearchActivity, and its answer is delivered with receiveResult.
        Intent search = shadowOf(stats).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        CarInfo car = new CarInfo();
        // A car with no photos, so every count must drop to zero.
        car.setCarNo("DEMO-008");
        shadowOf(stats).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("car_info", car));
        stats.findViewById(R.id.confirm).performClick();
        // Rows without a count view pass the check, and every other row must read 0 photos.
        StandIn.waitFor(() -> StandIn.rows(counts, 3).stream()
                .allMatch(r -> r.findViewById(R.id.count) == null || text(r, R.id.count).equals("0 photos")));
        StandIn.rows(counts, 3).get(0).performClick();
        Activity list = StandIn.startNext();
        // The empty view appears once the list finds nothing.
        StandIn.waitFor(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aUserWithoutStatisticsGetsThePagedGridOfTheirCompanies() {
        Activity main = StandIn.loginAs("viewer");
        StandIn.tab(main, 1);
        main.findViewById(R.id.photo_list).performClick();
        Activity list = StandIn.startNext();
        assertEquals(PhotoListActivity.class, list.getClass());
        RecyclerView grid = StandIn.find(list.findViewById(R.id.alarm_list), RecyclerView.class);
        ArrayRecyclerAdapter<?> photos = (ArrayRecyclerAdapter<?>) grid.getAdapter();
        // The first load holds ten photos.
        StandIn.waitFor(() -> photos.getAllData().size() == 10);
        // Scrolling to the last item makes the list ask for more.
        grid.scrollToPosition(photos.getItemCount() - 1);
        // The viewer sees only photos of companies 2 and 4.
        long visible = data.photos.stream().filter(p -> p.companyId == 2 || p.companyId == 4).count();
        // StandIn.idle(100) runs before each check, until every one of those photos is loaded.
        StandIn.waitFor(() -> { StandIn.idle(100); return photos.getAllData().size() == visible; });
    }
}
