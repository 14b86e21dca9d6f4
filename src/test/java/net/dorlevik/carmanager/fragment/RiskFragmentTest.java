/*
 * Robolectric tests of the fourth tab of the bottom navigation and of the risk detail screen its
 * lists open, checked against the server's FleetData. The page helper logs in once per test as an
 * admin, then selects a sub-tab and returns that pager page's view. Taps on list rows are read
 * back as intents from the application's queue of started activities. The detail test snaps a
 * photo and confirms a level, which changes the shared risk on the server. Other tests cover the
 * inquiry filters, a risk id the server does not know, and the tab reopened after a rotation.
 */
package net.dorlevik.carmanager.fragment;

import static net.dorlevik.carmanager.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import byc.imagewatcher.ImageWatcher;

import com.github.mikephil.charting.charts.Chart;

import fleetserver.FleetData;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.activity.RiskDetailActivity;
import net.dorlevik.carmanager.activity.SendMessageActivity;
import net.dorlevik.carmanager.widget.CustomVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The risk tab (Kanban, Monitor, Inquiry, Reports) and the risk detail its lists open. */
@RunWith(RobolectricTestRunner.class)
public class RiskFragmentTest {

    /**
     * JUnit makes a new instance for each test, so main starts null in every test and page logs in
     * afresh.
     */
    private final FleetData data = StandIn.server().getData();
    private Activity main;

    /** The page of the risk tab's sub-tab, selected as a user does. */
    private View page(int index) {
        // Logs in and opens tab 3 only on the first call, so later calls within a test just switch
        // sub-tabs.
        if (main == null) {
            main = StandIn.loginAs("admin");
            StandIn.tab(main, 3);
        }
        ((TabLayout) main.findViewById(R.id.risk_tab)).getTabAt(index).select();
        ViewPager pager = main.findViewById(R.id.risk_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The intent a tap on the list's first row starts. */
    private static Intent tapFirst(View list) {
        // Clicking only queues the intent; it is taken back from the queue, or null when nothing
        // was started.
        StandIn.rows(list, 1).get(0).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void kanbanMonitorInquiryAndReports() {
        View kanban = page(0);
        // Waits until the car total matches the fleet size, so the other figures are read after
        // the board has loaded.
        StandIn.waitFor(() -> text(kanban, R.id.car_total).equals(String.valueOf(data.cars.size())));
        long today = FleetData.dayStart(System.currentTimeMillis());
        // The risk total counts the risks that began today or later.
        assertEquals(String.valueOf(data.risks.stream().filter(k -> k.begin >= today).count()), text(kanban, R.id.risk_total));
        assertEquals(View.GONE, kanban.findViewById(R.id.pie_no_data).getVisibility());
        // The chart has one entry per distinct type name among today's events whose alarmType is
        // not 0.
        long types = data.risks.stream().flatMap(k -> k.events.stream())
                .filter(e -> e.alarmType != 0 && e.time >= today).map(e -> e.typeName).distinct().count();
        assertEquals(types, ((Chart<?>) kanban.findViewById(R.id.alarm_chart)).getData().getEntryCount());

        // The first risk without an end, in server order, must be the monitor's first row.
        FleetData.Risk newest = data.risks.stream().filter(k -> k.end == null).findFirst().get();
        View monitor = page(1).findViewById(R.id.realtime_risk_list);
        assertEquals(newest.car.carNo, text(StandIn.rows(monitor, 1).get(0), R.id.car_no));
        Intent detail = tapFirst(monitor);
        assertEquals(newest.id, detail.getLongExtra("risk_id", 0));
        // A risk opened from the monitor is handled, and one opened from the inquiry page (424 to
        // 426) is not.
        assertTrue(detail.getBooleanExtra("risk_handle", false));

        detail = tapFirst(page(2).findViewById(R.id.risk_list));
        assertEquals(newest.id, detail.getLongExtra("risk_id", 0));
        assertFalse(detail.getBooleanExtra("risk_handle", false));

        View reports = page(3).findViewById(R.id.report_list);
        assertEquals("North Fleet", text(StandIn.rows(reports, 1).get(0), R.id.company));
        assertEquals("Monthly report", text(StandIn.rows(reports, 1).get(0), R.id.count));
        Intent file = tapFirst(reports);
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        // A report row opens its PDF from the server's URL with a view intent.
        assertEquals(StandIn.server().getUrl() + "/reports/1.pdf", file.getDataString());
    }

    @Test
    public void inquiryFiltersByLevelAndCarAndShowsAnEmptyResult() {
        View inquiry = page(2);
        StandIn.rows(inquiry.findViewById(R.id.risk_list), 2);
        inquiry.findViewById(R.id.level).performClick();
        // pick(2) chooses from the level list; the wait below expects every row that has a level
        // to read Orange.
        StandIn.pick(2);
        inquiry.findViewById(R.id.search).performClick();
        // Rows without a risk_level view pass, so the check applies only to risk rows.
        StandIn.waitFor(() -> StandIn.rows(inquiry.findViewById(R.id.risk_list), 1).stream()
                .allMatch(r -> r.findViewById(R.id.risk_level) == null || text(r, R.id.risk_level).equals("Orange")));
        ((EditText) inquiry.findViewById(R.id.car_no)).setText("DEMO-008");
        inquiry.findViewById(R.id.search).performClick();
        // DEMO-008 together with the Orange level must give no rows and show the empty view.
        StandIn.waitFor(() -> inquiry.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theRiskTabOpenedAgainAfterARotationShowsItsPages() {
        StandIn.loginAs("admin");
        // The tab opened again after a rotation must still show a kanban page that loads the car
        // total.
        View kanban = StandIn.firstPageAfterRotation(3, RiskFragment.class, R.id.risk_viewpager);
        StandIn.waitFor(() -> text(kanban, R.id.car_total).equals(String.valueOf(data.cars.size())));
    }

    @Test
    public void aSnapBeforeTheDetailHasLoadedIsRefused() {
        StandIn.loginAs("admin");
        ShadowToast.reset();
        // An id the server has no risk for, so the detail never loads its car.
        Activity detail = StandIn.launch(RiskDetailActivity.class, "risk_id", 999999L, "risk_handle", true);
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // the server knows no such risk
        menu(detail, R.id.snap);
        StandIn.pick(0);
        // Snapping before the car has loaded must be refused with this toast.
        assertEquals("Car not found", ShadowToast.getTextOfLatestToast());
    }

    private static void menu(Activity detail, int item) {
        detail.findViewById(R.id.title_right).performClick();
        // The menu is a popup window opened from title_right; the item is clicked inside its
        // content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void riskDetailShowsEventsAndPhotosSnapsConfirmsTheLevelAndOpensMessages() {
        // The monitor's third risk, the yellow one (the inquiry test filters orange).
        FleetData.Risk risk = data.risks.stream().filter(k -> k.end == null).skip(2).findFirst().get();
        StandIn.rows(page(1).findViewById(R.id.realtime_risk_list), 3).get(2).performClick();
        Activity detail = StandIn.startNext();
        assertEquals(risk.id, detail.getIntent().getLongExtra("risk_id", 0));
        RecyclerView events = detail.findViewById(R.id.risk_event_list);
        // At least as many rows as the risk's events must be bound before the texts are read.
        StandIn.waitFor(() -> events.getAdapter().getItemCount() >= risk.events.size());
        assertEquals("DEMO-004", text(detail, R.id.car_no));
        assertEquals("Yellow", text(detail, R.id.risk_level));
        assertEquals("Liu Yang", text(detail, R.id.driver_name));
        events.scrollToPosition(risk.events.size() - 1);
        List<View> rows = StandIn.rows(events, 1);
        // Events are listed newest first, so the last row is the risk's first and oldest event,
        // which carries the video player.
        assertNotNull(StandIn.find(rows.get(rows.size() - 1), CustomVideoPlayer.class)); // the oldest has a video
        events.scrollToPosition(0);
        // Lets the scroll back to the top settle before the first row is read.
        StandIn.idle(200);
        View newest = StandIn.rows(events, 1).get(0);
        // The newest row shows the last event in the server's list.
        assertEquals(risk.events.get(risk.events.size() - 1).typeName, text(newest, R.id.event_name));

        // A photo opens full screen; Back closes it and stays on the screen.
        StandIn.find(newest.findViewById(R.id.view_pager_media), ImageView.class).performClick();
        ImageWatcher watcher = StandIn.find(detail.getWindow().getDecorView(), ImageWatcher.class);
        assertEquals(View.VISIBLE, watcher.getVisibility());
        // Back first closes the full-screen photo and must not finish the detail screen.
        detail.onBackPressed();
        assertEquals(View.GONE, watcher.getVisibility());
        assertFalse(detail.isFinishing());

        // The event count is taken before the snap so the wait below can see the snapped event
        // added.
        int before = risk.events.size();
        menu(detail, R.id.snap);
        StandIn.pick(1);
        StandIn.waitFor(() -> events.getAdapter().getItemCount() > before);
        // pick(1) chooses camera 2, and the server's newest event records it.
        assertEquals("Snapshot from camera 2", risk.events.get(risk.events.size() - 1).info);
        menu(detail, R.id.confirm);
        StandIn.pick(0);
        StandIn.waitFor(() -> text(detail, R.id.risk_level).equals("Red"));
        // Confirming with pick(0) must turn the level Red both on the screen and on the server.
        assertEquals(FleetData.RED, risk.level);

        StandIn.waitFor(() -> { // once the car is loaded
            menu(detail, R.id.message);
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent message = shadowOf(detail).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("DEMO-004", message.getStringExtra("car_no"));
    }
}
