/*
 * Exercises the dispatcher message screen in its three entry modes: cars chosen after opening from
 * Discover, a single device given by mdt_id, and a risk given by risk_id and car_no. The helpers
 * type into fields, choose cars through the suggestion popup, and send. send returns the last line
 * of the server's FleetData log, so each test can check who the message went to. The final test
 * checks the content limit, measured in GBK bytes, and checks that nothing is logged when no
 * target is chosen.
 */
package net.dorlevik.carmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import fleetserver.FleetData;

import java.nio.charset.Charset;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendMessageActivityTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Sends, waits for the success toast and returns what the server logged last. */
    private static String send(Activity screen) {
        // Clearing the toasts first keeps an earlier success toast from satisfying the wait.
        ShadowToast.reset();
        View button = screen.findViewById(R.id.send_message_send);
        assertTrue("send enabled", button.isEnabled());
        button.performClick();
        StandIn.waitFor(() -> screen.getString(R.string.send_message_success).equals(ShadowToast.getTextOfLatestToast()));
        List<String> log = StandIn.server().getData().log;
        // The newest log entry is the send just made.
        return log.get(log.size() - 1);
    }

    /** Types a car number, picks it from the suggestions and adds it to the chosen cars. */
    private static void chooseCar(Activity screen, String carNo) {
        // Typing in lower case checks that the suggestions match regardless of case.
        type(screen, R.id.send_message_carNo, carNo.toLowerCase());
        StandIn.waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.select_car_list);
        // A full car number must yield exactly one suggestion.
        assertEquals(1, suggestions.getCount());
        // performItemClick at position 0 picks that single suggestion the way a tap would.
        suggestions.performItemClick(null, 0, 0);
        screen.findViewById(R.id.send_message_add).performClick();
        StandIn.waitFor(() -> {
            Thread.sleep(500); // the picked number's own text event passes the debounce
            return true;
        });
    }

    @Test
    public void messageGoesToChosenCarsOrToAllCompanyCars() {
        Activity screen = StandIn.openFromDiscover(StandIn.loginAs("admin"), R.id.send_message);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send_message_condition).getVisibility());
        type(screen, R.id.send_message_content, "Go to the airport");
        chooseCar(screen, "DEMO-002");
        chooseCar(screen, "DEMO-003");
        StandIn.waitFor(() -> StandIn.visibleTexts(screen).contains("DEMO-003"));
        assertTrue(StandIn.visibleTexts(screen).contains("DEMO-002"));
        RecyclerView grid = screen.findViewById(R.id.send_message_cars);
        // Adapter position 1 is the second car added, DEMO-003. Deleting it leaves only DEMO-002,
        // so the log must list just that one device.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_car_send_delete).performClick();
        assertEquals("SendDispatcherInfo admin to [13800000002]: Go to the airport", send(screen));

        // Choosing all cars hides the car input and sends to every device of the company, seven
        // here.
        screen.findViewById(R.id.send_message_isAllCars).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.send_message_input).getVisibility());
        assertEquals("SendDispatcherInfo admin to [13800000001, 13800000002, 13800000003, 13800000004, 13800000005, "
                + "13800000006, 13800000007]: Go to the airport", send(screen));
    }

    @Test
    public void messageGoesToTheOneDeviceOrAboutARisk() {
        StandIn.loginAs("admin");
        // Given an mdt_id, the screen hides the target choice and sends only to that device.
        Intent toDevice = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class).putExtra("mdt_id", 13800000003L);
        Activity screen = Robolectric.buildActivity(SendMessageActivity.class, toDevice).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.send_message_condition).getVisibility());
        type(screen, R.id.send_message_content, "Call the office");
        assertEquals("SendDispatcherInfo admin to [13800000003]: Call the office", send(screen));

        FleetData.Risk risk = StandIn.server().getData().risks.get(0);
        // Given risk_id and car_no, the screen shows the risk message view instead of the target
        // choice.
        Intent aboutRisk = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class)
                .putExtra("risk_id", risk.id).putExtra("car_no", risk.car.carNo);
        Activity riskScreen = Robolectric.buildActivity(SendMessageActivity.class, aboutRisk).setup().get();
        assertEquals(View.GONE, riskScreen.findViewById(R.id.send_message_condition).getVisibility());
        assertEquals(View.VISIBLE, riskScreen.findViewById(R.id.risk_message_view).getVisibility());
        int interventions = risk.interventions;
        type(riskScreen, R.id.send_message_content, "Slow down");
        // The urgent level is chosen before sending; the log line is then checked only for its
        // prefix and content.
        riskScreen.findViewById(R.id.risk_message_level_urgent).performClick();
        String sent = send(riskScreen);
        assertTrue(sent, sent.startsWith("SendMessage admin") && sent.contains("Slow down"));
        // A risk message also records an intervention on the risk in the server data: the count
        // rises by one, and the newest event carries the content.
        assertEquals(interventions + 1, risk.interventions);
        assertEquals("Slow down", risk.events.get(risk.events.size() - 1).info);
    }

    @Test
    public void messageIsCutToTheGbkLimitAndIsNotSentWithoutATarget() {
        Activity screen = StandIn.openFromDiscover(StandIn.loginAs("admin"), R.id.send_message);
        View button = screen.findViewById(R.id.send_message_send);
        // With no content and no target, the send button starts disabled.
        assertFalse(button.isEnabled());
        type(screen, R.id.send_message_content, "Hello");
        assertFalse("no target yet", button.isEnabled());
        int logged = StandIn.server().getData().log.size();
        // performClick calls the click listener even on a disabled view. This checks the screen's
        // own guard: it shows the send_message_cars toast and logs nothing.
        button.performClick();
        assertEquals(screen.getString(R.string.send_message_cars), ShadowToast.getTextOfLatestToast());

        StringBuilder chinese = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            chinese.append('中');
        }
        type(screen, R.id.send_message_content, chinese.toString());
        String kept = ((EditText) screen.findViewById(R.id.send_message_content)).getText().toString();
        // '中' takes 2 bytes in GBK, and the limit is 499 bytes. So 249 characters (498 bytes) fit,
        // while a 250th would make 500.
        assertEquals(chinese.substring(0, 249), kept);
        assertTrue(kept.getBytes(Charset.forName("GBK")).length <= 499);
        type(screen, R.id.send_message_content, chinese.toString().replace("中", "aa"));
        // Replacing each character with "aa" gives 600 one-byte ASCII characters, which are cut to
        // exactly 499.
        assertEquals(499, ((EditText) screen.findViewById(R.id.send_message_content)).getText().length());
        // Running the screen for 500 ms gives any delayed send time to happen; the log size must
        // stay the same.
        StandIn.run(screen, 500);
        assertEquals(logged, StandIn.server().getData().log.size());
    }
}
