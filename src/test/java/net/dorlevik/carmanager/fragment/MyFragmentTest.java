/*
 * Robolectric tests of the last tab of the bottom navigation, each starting from a StandIn login.
 * They cover the user name, the about screen, logout with its confirm dialog, password change, and
 * alert settings. Screens the tab opens are started with StandIn.startNext from the intent a click
 * queued. The password test changes the viewer's password in the shared server data and resets it
 * in a finally block. The settings test goes alerts tab, settings screen, pause, alerts tab again,
 * checking the stored switches, the push tags and the DSM page's rows at each step.
 */
package net.dorlevik.carmanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.message.PushAgent;

import fleetserver.FleetData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.activity.AboutActivity;
import net.dorlevik.carmanager.activity.LoginActivity;
import net.dorlevik.carmanager.activity.NoticeSetActivity;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.AlarmCategory;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the "my" tab: the user, about, logout, password change and the alert settings. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * The last child of tabNavigation is taken, so the helper keeps working if tabs are added
     * before it.
     */
    private static Activity my(String user) {
        Activity main = StandIn.loginAs(user);
        ViewGroup tabs = main.findViewById(R.id.tabNavigation);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Activity open(Activity main, int id) {
        main.findViewById(id).performClick();
        // The click only queues an intent; startNext turns the queued intent into the activity
        // that is returned.
        return StandIn.startNext();
    }

    private static List<String> pushTags() {
        List<String> tags = new ArrayList<>();
        // The returned list holds only what the callback added before getTags returned, so the
        // helper depends on the tag manager answering at once.
        PushAgent.getInstance(App.getInstance()).getTagManager().getTags((ok, list) -> tags.addAll(list));
        return tags;
    }

    @Test
    public void myPageShowsTheUserAboutAndLogsOut() {
        Activity main = my("admin");
        assertEquals("admin", ((TextView) main.findViewById(R.id.username)).getText().toString());

        Activity about = open(main, R.id.about_us);
        assertTrue(about instanceof AboutActivity);
        // The about screen must show both the app name and the version text "Version 1.3.2".
        assertTrue(StandIn.visibleTexts(about).containsAll(Arrays.asList(about.getString(R.string.app_name), "Version 1.3.2")));

        // "No" keeps the user; "yes" wipes the stored login and alarm data and returns to login.
        main.findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.main_logout_sure), ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
        confirm.findViewById(R.id.btn_neg).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("admin", AlarmDao.getUserLoginInfo().getUsername());
        main.findViewById(R.id.logout).performClick();
        // The positive button must open login, finish the main activity and clear the stored
        // login, the alarm categories and the app's user info.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(StandIn.startNext() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertNull(AlarmDao.getUserLoginInfo());
        assertTrue(AlarmDao.getAlarmCategories().isEmpty());
        assertNull(App.getInstance().getUserInfo());
    }

    @Test
    public void modifyPasswordChecksTheFieldsThenChangesItOnTheServer() {
        // The viewer's server record is read directly so that the password change can be checked
        // on the server side.
        FleetData.User viewer = StandIn.server().getData().user("viewer");
        Activity screen = open(my("viewer"), R.id.modify_password);
        EditText old = screen.findViewById(R.id.modify_password_old_value);
        EditText fresh = screen.findViewById(R.id.modify_password_new_value);
        EditText again = screen.findViewById(R.id.modify_password_sure_value);
        try {
            // Clicking with every field empty must prompt for the old password first, so the old
            // field is checked before the others.
            screen.findViewById(R.id.modify_password_modify).performClick();
            assertEquals(screen.getString(R.string.modify_password_old_value), ShadowToast.getTextOfLatestToast());
            old.setText("123456");
            fresh.setText("abcdef");
            // New and repeated passwords differ by one letter, which must give the conflict toast
            // and leave the server password at 123456.
            again.setText("abcdeg");
            screen.findViewById(R.id.modify_password_modify).performClick();
            assertEquals(screen.getString(R.string.modify_password_conflict), ShadowToast.getTextOfLatestToast());
            assertEquals("123456", viewer.password);

            again.setText("abcdef");
            screen.findViewById(R.id.modify_password_modify).performClick();
            // The change goes through the server, so the test waits until the screen finishes
            // before reading the toast and the password.
            StandIn.waitFor(screen::isFinishing);
            assertEquals(screen.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
            assertEquals("abcdef", viewer.password);
        } finally {
            // Reset whether or not the assertions pass, so the shared server data keeps the
            // viewer's password at 123456.
            viewer.password = "123456";
        }
    }

    @Test
    public void noticeSettingsSaveTheSwitchesMoveThePushTagsAndReloadTheAlertsTab() {
        Activity main = StandIn.loginAs("admin");
        // Tab 2 is the alerts tab, whose pager holds the DSM page as item 0.
        StandIn.tab(main, 2);
        View dsm = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.notice_viewpager)).getAdapter())
                .getItem(0).getView().findViewById(R.id.alarm_list);
        StandIn.rows(dsm, 1); // the DSM page lists its alarms while shown
        // The last tab holds the notice_set entry.
        StandIn.tab(main, ((ViewGroup) main.findViewById(R.id.tabNavigation)).getChildCount() - 1);
        main.findViewById(R.id.notice_set).performClick();
        // The settings screen is built from the queued intent with a controller, so the test can
        // later drive it through pause.
        ActivityController<NoticeSetActivity> controller = Robolectric.buildActivity(NoticeSetActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity screen = controller.get();
        List<AlarmCategory> categories = AlarmDao.getAlarmCategories();
        ViewGroup sections = screen.findViewById(R.id.notice_set_list);
        // The screen shows one section per stored alarm category, in the same order.
        assertEquals(categories.size(), sections.getChildCount());

        int index = 0;
        // Finds the category numbered 5, whose switches are saved under alarm_type5; the loop runs
        // past the end and throws if no such category exists.
        while (categories.get(index).getCategory() != 5) {
            index++;
        }
        AlarmCategory push = categories.get(index);
        RecyclerView types = sections.getChildAt(index).findViewById(R.id.type_list);
        assertEquals(push.getAlarmTypes().size(), types.getAdapter().getItemCount());
        AlarmType first = push.getAlarmTypes().get(0);
        // The DSM page must be showing the first type before the tag check, so the test waits for
        // it first.
        StandIn.waitFor(() -> shownTypes(dsm).contains(first.getAlarmDesc()));
        // The expected tag is the user's push tag followed by the alarm type number, concatenated
        // as text.
        String tag = App.getInstance().getUserInfo().getPushTag() + first.getAlarmType();
        assertTrue(pushTags().contains(tag));

        // Switching the first type off is stored at once; leaving the screen saves the choice and moves the tags.
        ((CompoundButton) types.getChildAt(0).findViewById(R.id.item_swithc)).setChecked(false);
        // After switching the type off, the stored checked value for it reads 1.
        assertEquals(1, AlarmDao.getAlarmCategory(5).getAlarmTypes().get(0).getChecked());

        screen.onBackPressed();
        // Back alone does not move a Robolectric activity through its lifecycle, so pause is
        // driven here, and the choice and the tags are saved on pause.
        controller.pause();
        String saved = PreferenceUtil.getString("alarm_type5", null, screen, false);
        assertFalse(Arrays.asList(saved.split(",")).contains(String.valueOf(first.getAlarmType())));
        // The saved value lists the types still on, separated by commas, e.g. 6 types with one
        // switched off leave 5 entries.
        assertEquals(push.getAlarmTypes().size() - 1, saved.split(",").length);
        assertFalse(pushTags().contains(tag));
        // Back on the alerts tab, its DSM page lists the switched-off type no more, with no pull to refresh.
        StandIn.tab(main, 2);
        // Requiring a non-empty list keeps the wait from passing while the page is still empty
        // mid-reload.
        StandIn.waitFor(() -> !shownTypes(dsm).isEmpty() && !shownTypes(dsm).contains(first.getAlarmDesc()));
    }

    /**
     * Rows that lack tv_alarm_type are skipped; the others give their type text in list order.
     */
    private static List<String> shownTypes(View list) {
        return StandIn.rows(list, 1).stream().filter(row -> row.findViewById(R.id.tv_alarm_type) != null)
                .map(row -> StandIn.text(row, R.id.tv_alarm_type)).collect(Collectors.toList());
    }
}
