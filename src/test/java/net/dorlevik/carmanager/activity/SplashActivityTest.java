/*
 * Starts SplashActivity under different saved states and checks where it leads: the first-run
 * guide, the login screen, the forced-update dialog or automatic login into MainActivity. setUp
 * grants every permission the splash requests, so the permission step passes, and the
 * first_video_version preference decides whether the guide shows. saveCredentials stores a login
 * so the splash can sign in on its own, and runUntilStarted waits for the splash's next activity.
 * The version gate follows the server data's minVersion, which the second test raises and then
 * restores.
 */
package net.dorlevik.carmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.UserLoginInfo;
import net.dorlevik.carmanager.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the launcher, its first-run guide, the permission request, the version gate and auto-login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        StandIn.useServer();
        // The user answers the permission request with "allow".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    private static void saveCredentials(String username) {
        UserLoginInfo info = new UserLoginInfo();
        info.setUsername(username);
        info.setPassword("123456");
        // The credentials are stored through AlarmDao, where the splash's automatic login finds
        // them.
        AlarmDao.saveLoginInfo(info);
    }

    private static Activity runUntilStarted() {
        // The next activity starts asynchronously, so the test waits until one is queued before
        // taking it.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return StandIn.startNext();
    }

    @Test
    public void freshInstallGuideSkipOpensLoginAndGoAutoLogsIn() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager guide = splash.findViewById(R.id.newer_guider_activity_viewpager);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The guide has three pages.
        assertEquals(3, guide.getAdapter().getCount());

        // Nothing saved: skip leads to the login screen.
        guide.getChildAt(0).findViewById(R.id.skip).performClick();
        assertTrue(runUntilStarted() instanceof LoginActivity);
        // The splash finishes once it has handed over to the next screen.
        assertTrue(splash.isFinishing());

        // Saved credentials (and the guide still due): "go" on the last page logs in by itself.
        PreferenceUtil.putBoolean("first_video_version", true, App.getInstance(), true);
        // Setting first_video_version to true makes the guide due again on this start.
        saveCredentials("admin");
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = again.findViewById(R.id.newer_guider_activity_viewpager);
        // Jumping to the last page without animation lays it out at once.
        pager.setCurrentItem(2, false);
        View last = null;
        // ViewPager child order need not follow page order, so the last page is found by its
        // visible go button.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.newer_guider_activity_item_image_go).getVisibility() == View.VISIBLE) {
                last = pager.getChildAt(i);
            }
        }
        // Only the last page hides skip.
        assertEquals(View.GONE, last.findViewById(R.id.skip).getVisibility());
        last.findViewById(R.id.newer_guider_activity_item_image_go).performClick();
        assertTrue(runUntilStarted() instanceof MainActivity);
        assertEquals("admin", App.getInstance().getUserInfo().getUsername());
        // Logging in also fills the alarm categories held in AlarmDao.
        assertFalse(AlarmDao.getAlarmCategories().isEmpty());
    }

    @Test
    public void laterStartChecksTheVersionAndAForcedUpdateStays() {
        PreferenceUtil.putBoolean("first_video_version", false, App.getInstance(), true);
        // Raising minVersion forces the update dialog. The finally block sets it back so the
        // auto-login below sees an accepted version.
        StandIn.server().getData().minVersion = 10303;
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(View.GONE, splash.findViewById(R.id.newer_guider_activity_viewpager).getVisibility());
            // No dialog appears at 1900 ms but one does by 2100 ms, so the version check fires
            // between the two.
            StandIn.run(splash, 1900);
            assertNull(ShadowDialog.getLatestDialog());
            StandIn.run(splash, 200);
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(splash.getString(R.string.update_force_text),
                    ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());

            // Back and "yes" (the download page) leave the dialog up; the app goes no further.
            dialog.onBackPressed();
            dialog.findViewById(R.id.btn_pos).performClick();
            assertTrue(dialog.isShowing());
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertTrue(browser.getDataString().endsWith("/app.apk"));
            // Three more seconds still leave the splash as the current activity, so the forced
            // dialog blocks any further step.
            assertSame(splash, StandIn.run(splash, 3000));
            // The negative button quits, finishing the splash.
            dialog.findViewById(R.id.btn_neg).performClick();
            assertTrue(splash.isFinishing());
        } finally {
            StandIn.server().getData().minVersion = 10302;
        }

        // Version accepted and credentials saved: the splash logs in and opens the main screen.
        saveCredentials("viewer");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity reached = StandIn.run(splash, 2100);
        // After 2100 ms the splash may not yet have started MainActivity; in that case the test
        // waits for it.
        assertTrue((reached == splash ? runUntilStarted() : reached) instanceof MainActivity);
        assertEquals("viewer", App.getInstance().getUserInfo().getUsername());
    }
}
