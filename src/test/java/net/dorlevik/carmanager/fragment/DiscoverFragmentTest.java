/*
 * Robolectric tests that log in through StandIn, open the second tab of the bottom navigation and
 * tap its entries, checking which activity each tap asks Android to start. Each tap's intent is
 * taken from the application shadow's queue of started activities, so a test runs discover first,
 * then tap, then assertOpens on the intent it got. For an admin every entry opens a screen and the
 * rank and driver-search views show. For a viewer those views are gone, and three entries start
 * nothing and show the no-permission toast.
 */
package net.dorlevik.carmanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the discover tab's entries open their screens after their permission checks. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    /**
     * Child 1 of tabNavigation is the tab under test, and idling the main looper runs whatever the
     * click queued before the caller looks up that tab's views.
     */
    private static Activity discover(String user) {
        Activity main = StandIn.loginAs(user);
        ((ViewGroup) main.findViewById(R.id.tabNavigation)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps an entry and returns the screen it asked for, or null. */
    private static Intent tap(Activity main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity removes the oldest intent not yet taken and returns null when
        // none is queued, so every tap's intent is consumed before the next tap, and a refused tap
        // cannot pick up a leftover intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(String screen, Intent intent) {
        // intent.getComponent() would throw on a null intent, so refused entries are checked with
        // assertNull instead of this helper.
        assertEquals("net.dorlevik.carmanager.activity." + screen, intent.getComponent().getClassName());
        // declared in the manifest, so Android would start it
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
    }

    @Test
    public void everyEntryOpensItsScreenForAnAdmin() {
        Activity main = discover("admin");
        assertTrue(StandIn.visibleTexts(main).contains(main.getString(R.string.discover_title)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rank_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_search_driver).getVisibility());

        assertOpens("CarListActivity", tap(main, R.id.car_location));
        Intent track = tap(main, R.id.car_track);
        assertOpens("CarListActivity", track);
        // car_track opens the same activity as car_location and differs only by this extra; the
        // default of false makes a missing extra fail the test.
        assertTrue(track.getBooleanExtra("show_car_track", false));
        assertOpens("CarListV2Activity", tap(main, R.id.search_car));
        assertOpens("DriverListActivity", tap(main, R.id.search_driver));
        assertOpens("CompanyRankActivity", tap(main, R.id.company_rank));
        assertOpens("DriverRankActivity", tap(main, R.id.driver_rank));
        assertOpens("SendMessageActivity", tap(main, R.id.send_message));
        assertOpens("VehicleMonitoringActivity", tap(main, R.id.monitoring_car));
        assertOpens("AlarmListV2Activity", tap(main, R.id.alarm_statistic));
        assertOpens("ReportManagementActivity", tap(main, R.id.operation_statistic));
        assertOpens("IndustryReportActivity", tap(main, R.id.report));
        assertOpens("PhotoStatisticsActivity", tap(main, R.id.photo_list));
    }

    @Test
    public void aViewerSeesFewerEntriesAndIsRefusedTheOthers() {
        Activity main = discover("viewer");
        assertEquals(View.GONE, main.findViewById(R.id.rank_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.view_search_driver).getVisibility());

        assertOpens("CarListActivity", tap(main, R.id.car_location));
        assertOpens("AlarmListV2Activity", tap(main, R.id.alarm_statistic));
        // The same photo_list entry opens PhotoListActivity for a viewer but
        // PhotoStatisticsActivity for an admin.
        assertOpens("PhotoListActivity", tap(main, R.id.photo_list));
        for (int refused : new int[]{R.id.send_message, R.id.operation_statistic, R.id.report}) {
            // Clearing the toasts first means the check below sees only this tap's toast; without
            // it a refused entry that showed no toast would still pass on the previous entry's
            // toast.
            ShadowToast.reset();
            assertNull(tap(main, refused));
            assertEquals(App.getInstance().getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        }
    }
}
