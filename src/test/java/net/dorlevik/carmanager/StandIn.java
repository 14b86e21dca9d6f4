package net.dorlevik.carmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import fleetserver.FleetServer;

import java.io.IOException;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.dorlevik.carmanager.activity.LoginActivity;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test support: one stand-in fleet server per test JVM on a free loopback port, the app pointed at it through
 * its server setting, and waiting for replies that arrive on the main looper.
 */
public final class StandIn {

    private static FleetServer server;

    private StandIn() {
    }

    public static synchronized FleetServer server() {
        if (server == null) {
            try {
                server = new FleetServer(0);
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Points the app at the stand-in server the way a user does in the server setting. */
    public static void useServer() {
        String host = "127.0.0.1:" + server().getPort();
        PreferenceUtil.putString("customer_server_ip", host, App.getInstance(), true);
        ApiClient.setHost(host);
    }

    /**
     * Logs in through the login screen as a user does and returns the screen it opens (MainActivity).
     * Users of the stand-in server: "admin" (every permission) and "viewer" (few), password "123456".
     */
    public static Activity loginAs(String username) {
        useServer();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
            assertTrue("condition not met in time", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the activity the app last asked for, as Android would, or returns null if it asked for none.
     */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the app run for the given time of the main looper's clock, starting each activity it asks for, and
     * returns the last one started (or the given one if none was).
     */
    public static Activity run(Activity current, long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Activity next;
            while ((next = startNext()) != null) {
                current = next;
            }
        }
        return current;
    }

    /** The texts of the visible TextViews of an activity, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    // ---- added for the alarm tests (issue 7): lists and pickers

    /** Lets the main looper's clock run for the given time without starting the activities the app asks for. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts a screen as another screen of the app does, with the extras given as name, value pairs. */
    public static Activity launch(Class<? extends Activity> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof String) {
                intent.putExtra((String) extras[i], (String) value);
            } else if (value instanceof Boolean) {
                intent.putExtra((String) extras[i], (boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra((String) extras[i], (int) value);
            } else {
                intent.putExtra((String) extras[i], (Serializable) value);
            }
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the main screen's bottom tab (0 home, 1 discover, 2 alerts, 3 risk) as a user does. */
    public static void tab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tabNavigation)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a TextView found by id under a view or in an activity. */
    public static String text(Object in, int id) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The laid-out rows of a list (a RecyclerView, or a view holding one), once it shows at least n of them. */
    public static List<View> rows(View list, int n) {
        RecyclerView recycler = list instanceof RecyclerView ? (RecyclerView) list : find(list, RecyclerView.class);
        List<View> rows = new ArrayList<>();
        waitFor(() -> {
            idle(50);
            rows.clear();
            for (int i = 0; i < recycler.getChildCount(); i++) {
                rows.add(recycler.getChildAt(i));
            }
            return rows.size() >= n;
        });
        return rows;
    }

    /** Turns the option picker the app showed last to the given option and presses OK. */
    public static void pick(int option) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(option);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the given type in a view tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
