/*
 * Walks the server setting screen opened from the login screen and checks that the next login uses
 * whichever address was saved. It saves an empty address, then a reachable one, then one where
 * nothing listens. openFrom, logIn, save and address wrap the clicks and reads. The same login
 * activity is reused throughout, so each save changes the server its next login attempt contacts.
 * The history popup is then checked to list, delete and restore saved entries.
 */
package net.dorlevik.carmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.bean.ServerInfo;
import net.dorlevik.carmanager.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the server setting opened from login: edit, save (the app then talks to that server), history. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingActivityTest {

    private static Activity openFrom(Activity login) {
        login.findViewById(R.id.city).performClick();
        // Clicking the city field starts the setting screen, which StandIn.startNext returns.
        return StandIn.startNext();
    }

    /** Logs in as admin on the login screen; true if the main screen opens. */
    private static boolean logIn(Activity login) {
        ((EditText) login.findViewById(R.id.username)).setText("admin");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // A successful login finishes the screen, and a failed one re-enables the button. Waiting
        // for either keeps a failed login from stalling the test.
        StandIn.waitFor(() -> login.isFinishing() || login.findViewById(R.id.login_btn).isEnabled());
        return login.isFinishing();
    }

    private static void save(Activity setting, String address, String name) {
        ((EditText) setting.findViewById(R.id.http_ip)).setText(address);
        ((EditText) setting.findViewById(R.id.server_name)).setText(name);
        setting.findViewById(R.id.save_address).performClick();
    }

    private static String address(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.server_address)).getText().toString();
    }

    @Test
    public void savedServerIsUsedAndKeptInTheHistory() {
        StandIn.useServer();
        // good points at the port the FleetData server listens on.
        String good = "127.0.0.1:" + StandIn.server().getPort();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity setting = openFrom(login);
        assertTrue(setting instanceof ServerSettingActivity);
        // The address field opens showing the address currently in use.
        assertEquals(good, ((EditText) setting.findViewById(R.id.http_ip)).getText().toString());

        save(setting, "", "Nothing");
        // An empty address is refused with the hint toast, and the screen stays open.
        assertEquals(setting.getString(R.string.hint_server_url), ShadowToast.getTextOfLatestToast());
        save(setting, good, "Stand-in");
        assertTrue(setting.isFinishing());

        // A server where nothing listens: the login that follows fails there.
        setting = openFrom(login);
        assertEquals("Stand-in", ((EditText) setting.findViewById(R.id.server_name)).getText().toString());
        save(setting, "127.0.0.1:1", "Nowhere");
        // The saved address is stored under customer_server_ip, where the login that follows reads
        // it.
        assertEquals("127.0.0.1:1", PreferenceUtil.getString("customer_server_ip", null, App.getInstance(), true));
        assertFalse(logIn(login));
        assertEquals(login.getString(R.string.tip_request_error), ShadowToast.getTextOfLatestToast());

        // The history lists both, newest first; an entry can be deleted and another picked, then saved.
        Activity history = openFrom(login);
        history.findViewById(R.id.server_history_list).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.server_list);
        // Idling the main looper lets the RecyclerView lay out its rows before getChildCount is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        // The newest entry, the unreachable address, is listed first.
        assertEquals("127.0.0.1:1", address(list, 0));
        list.getChildAt(0).findViewById(R.id.server_delete).performClick();
        // The deletion is applied on the main looper, so it is idled again before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals(good, address(list, 0));
        list.getChildAt(0).performClick();
        assertEquals(good, ((EditText) history.findViewById(R.id.http_ip)).getText().toString());
        history.findViewById(R.id.save_address).performClick();
        List<ServerInfo> saved = PreferenceUtil.getList(App.getInstance(), "customer_server_list");
        assertEquals(1, saved.size());
        assertEquals("Stand-in", saved.get(0).getServerName());

        assertTrue(logIn(login));
        assertTrue(StandIn.startNext() instanceof MainActivity);
    }
}
