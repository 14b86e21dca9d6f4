package net.dorlevik.carmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the main screen's tabs by the risk flag, double back to exit, and a pending pushed alarm. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static List<String> tabTitles(Activity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs(main).getChildCount(); i++) {
            // Each tab is a group whose second child holds its title.
            titles.add(((TextView) ((ViewGroup) tabs(main).getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return titles;
    }

    private static ViewGroup tabs(Activity main) {
        return main.findViewById(R.id.tabNavigation);
    }

    @Test
    public void tabsFollowTheRiskFlagAndDoubleBackExits() throws InterruptedException {
        Activity admin = StandIn.loginAs("admin");
        // Admin has the risk flag and gets the "Risk" tab; viewer below does not.
        assertEquals(Arrays.asList("Home", "Discover", "Alerts", "Risk", "Me"), tabTitles(admin));
        // Back to login, so the second user logs in fresh.
        App.getInstance().startLogin(admin);
        assertTrue(StandIn.startNext() instanceof LoginActivity);

        Activity viewer = StandIn.loginAs("viewer");
        assertEquals(Arrays.asList("Home", "Discover", "Alerts", "Me"), tabTitles(viewer));
        // The fourth tab of a user without risk is "my": it shows the user.
        tabs(viewer).getChildAt(3).performClick();
        // Runs pending main-looper work, so the tab's content is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandIn.visibleTexts(viewer).contains("viewer"));

        // One back only warns; a second one more than 2 s later warns again; one within 2 s exits.
        viewer.onBackPressed();
        assertEquals(viewer.getString(R.string.main_exit_tip), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the screen times the presses with the wall clock
        viewer.onBackPressed();
        assertFalse(viewer.isFinishing());
        // This press comes within 2 s of the one before it.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        assertTrue(App.getInstance().getActivities().isEmpty());
    }

    @Test
    public void aPendingPushedAlarmOpensItsDetail() {
        long alarmId = StandIn.server().getData().alarms.get(0).id;
        // Set before login; the main screen opens it once login is done.
        App.getInstance().setPendingAlarmId(alarmId);
        StandIn.loginAs("admin");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(alarmId, detail.getLongExtra("alarm_id", 0));
        // Reset to 0 once it has been used.
        assertEquals(0, App.getInstance().getPendingAlarmId());
    }
}
