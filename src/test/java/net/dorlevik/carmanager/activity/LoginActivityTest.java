/*
 * Runs the login screen under Robolectric against the StandIn server, which is set up before each
 * test. The tests cover a good login that saves the user and opens MainActivity, and empty fields
 * or a wrong password that keep the app on the login screen. They also cover back closing the app,
 * and a stale session cookie that raises the time-out dialog and leads back to login. A last test
 * uses a relay that strips the reply's "sign" header, which must make the app refuse the login.
 * loginWith only fills the fields and clicks, so callers wait for the outcome themselves.
 */
package net.dorlevik.carmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        StandIn.useServer();
    }

    private Activity loginWith(String username, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void rightPasswordSavesTheUserAndOpensMain() {
        Activity main = StandIn.loginAs("admin");
        assertTrue(main instanceof MainActivity);
        assertEquals("admin", App.getInstance().getUserInfo().getUsername());
        // The login is kept in AlarmDao as well as in App, and the alarm categories are loaded
        // with it.
        assertEquals("admin", AlarmDao.getUserLoginInfo().getUsername());
        assertTrue(AlarmDao.getAlarmCategories().size() > 0);
    }

    @Test
    public void emptyFieldsAndWrongPasswordStayOnLogin() {
        // The hint toast is checked without waiting, so the empty-field check has to answer at
        // once.
        Activity login = loginWith("", "123456");
        assertEquals(login.getString(R.string.hint_login_username), ShadowToast.getTextOfLatestToast());
        loginWith("admin", "");
        assertEquals(login.getString(R.string.hint_login_password), ShadowToast.getTextOfLatestToast());

        Activity wrong = loginWith("admin", "bad");
        // The button being enabled again marks the end of the failed request, after which the
        // toast carries the server's message.
        StandIn.waitFor(() -> wrong.findViewById(R.id.login_btn).isEnabled());
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast()); // the server's message
        // No activity was started, so the app stays on the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(App.getInstance().getUserInfo());
    }

    @Test
    public void backOnLoginClosesTheApp() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // Back on login also empties App's list of open activities.
        assertTrue(App.getInstance().getActivities().isEmpty());
    }

    @Test
    public void aTimedOutSessionLeadsBackToLogin() {
        Activity main = StandIn.loginAs("admin");
        // The server no longer knows the session the app holds (it restarted, or the session timed out).
        main.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("cookie", "JSESSIONID=stale;").commit();
        StandIn.pullToRefresh(main.findViewById(R.id.swiperefresh));
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.login_time_out),
                ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        // The positive button leads to login, finishes main, and clears the user in both App and
        // AlarmDao.
        dialog.findViewById(R.id.btn_pos).performClick();
        assertTrue(StandIn.startNext() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertNull(App.getInstance().getUserInfo());
        assertNull(AlarmDao.getUserLoginInfo());
    }

    /** Passes a request on to the stand-in server and its reply back, leaving out the reply's "sign" header. */
    private static void relayUnsigned(HttpExchange ex) throws IOException {
        // The request goes to the same path on the StandIn server, and only its Content-Type and
        // Cookie headers are copied.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.server().getUrl() + ex.getRequestURI()).openConnection();
        // With setDoOutput(true) HttpURLConnection sends a POST, and the request body is written
        // even when it is empty.
        c.setDoOutput(true);
        for (String name : new String[]{"Content-Type", "Cookie"}) {
            if (ex.getRequestHeaders().containsKey(name)) {
                c.setRequestProperty(name, ex.getRequestHeaders().getFirst(name));
            }
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(ex.getRequestBody().readAllBytes());
        }
        byte[] body = c.getInputStream().readAllBytes();
        // Only Set-Cookie is copied back, so the session keeps working while sign and every other
        // reply header are dropped.
        if (c.getHeaderField("Set-Cookie") != null) {
            ex.getResponseHeaders().add("Set-Cookie", c.getHeaderField("Set-Cookie"));
        }
        // The status and body pass through unchanged. A length of 0 makes HttpServer send the
        // empty body chunked.
        ex.sendResponseHeaders(c.getResponseCode(), body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    @Test
    public void aReplyWithoutTheServersSignatureIsRefused() throws IOException {
        // Port 0 on loopback lets the system pick a free port, which is read back below.
        HttpServer unsigned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        unsigned.createContext("/", LoginActivityTest::relayUnsigned);
        unsigned.start();
        try {
            String host = "127.0.0.1:" + unsigned.getAddress().getPort();
            // Both the saved server address and ApiClient's host point at the relay.
            PreferenceUtil.putString("customer_server_ip", host, App.getInstance(), true);
            ApiClient.setHost(host);
            Activity login = loginWith("admin", "123456");
            // The wait ends on either outcome, so a wrongly accepted login fails the assertions
            // below instead of timing out.
            StandIn.waitFor(() -> login.findViewById(R.id.login_btn).isEnabled()
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            // The unsigned reply is reported as a request error, not with the server's own
            // message.
            assertEquals(login.getString(R.string.tip_request_error), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertNull(App.getInstance().getUserInfo());
        } finally {
            // Stopping with no delay in finally frees the port even when an assertion fails.
            unsigned.stop(0);
        }
    }
}
