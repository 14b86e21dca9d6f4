/*
 * Tests voice calls from the car detail screen to the car's driver, with the StreamServer from
 * StandIn receiving commands and audio. setUp notes how many commands the server already holds so
 * that sent only looks at this test's own, logs in, grants RECORD_AUDIO and builds
 * CarDetailActivity for DEMO-001. leave tears the screen down and waits for ImManager to be
 * DISCONNECT, so the shared ImManager starts each test disconnected. talk reaches the call screen
 * through the more-functions popup. One test places a call and checks audio in both directions and
 * the hang-up; the other answers a call from the server and lets the server hang up.
 */
package net.dorlevik.carmanager.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.imlibrary.ImManager;
import net.dorlevik.imlibrary.activity.CallInterfaceActivity;
import net.dorlevik.imlibrary.enmus.ImStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import streamserver.StreamServer;

/** Talking to a car's driver from car detail's "talk" item, against the stand-in stream server. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailTalkTest {

    private StreamServer streams;
    private int seen;
    private ActivityController<CarDetailActivity> detail;

    @Before
    public void setUp() {
        streams = StandIn.streams();
        // Commands before this index came from earlier tests on the same server.
        seen = streams.getReceivedCommands().size();
        StandIn.loginAs("admin");
        // Granted before the activity is built, since a call records microphone audio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class);
        intent.putExtra("car_info", StandIn.carInfo("DEMO-001"));
        // setup() takes the activity through create, start and resume.
        detail = Robolectric.buildActivity(CarDetailActivity.class, intent).setup();
    }

    @After
    public void leave() {
        detail.pause().stop().destroy();
        // The disconnect finishes asynchronously; without this wait the next test could start with
        // ImManager still connected.
        StandIn.waitFor(() -> ImManager.getInstance().getImStatus() == ImStatus.DISCONNECT);
    }

    private Activity talk() {
        detail.get().findViewById(R.id.iv_more_function).performClick();
        // The talk item lives in the popup window, not in the activity's own views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.talk).performClick();
        // The call screen starts asynchronously, so startNext is only called once an intent is
        // waiting.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return StandIn.startNext();
    }

    /** Whether the app sent this command on /im/passenger during this test. */
    private boolean sent(String command) {
        List<String> all = streams.getReceivedCommands();
        // subList(seen, size) leaves out commands from earlier tests; each command is matched with
        // its "/im/passenger " prefix.
        return all.subList(seen, all.size()).contains("/im/passenger " + command);
    }

    private static String status(Activity call) {
        return ((TextView) call.findViewById(net.dorlevik.imlibrary.R.id.imlib_call_status)).getText().toString();
    }

    @Test
    public void callReachesTheDriverWithAudioBothWaysUntilHangUp() {
        // Baseline for the audio byte counter, so only this call's bytes are counted.
        long sentBytes = streams.getImAudioBytesReceived();
        Activity call = talk();
        assertTrue(call instanceof CallInterfaceActivity);
        String driver = ((TextView) detail.get().findViewById(R.id.driver_name)).getText().toString();
        assertTrue(driver.length() > 0);
        assertTrue(StandIn.visibleTexts(call).contains(driver));
        assertTrue(sent("ws.im.register"));

        // The stand-in driver answers and echoes what it hears: the microphone's tone goes out as A-law and
        // comes back to the decoder.
        StandIn.waitFor(() -> ImManager.getInstance().getImStatus() == ImStatus.CALLING
                && StandIn.media("audio/g711-alaw").size() >= 3 && !StandIn.media("AudioTrack").isEmpty());
        assertTrue(sent("ws.im.call"));
        assertEquals(call.getString(net.dorlevik.imlibrary.R.string.imlib_talking), status(call));
        // Three frames of 320 bytes each, so at least 960 bytes must have reached the server.
        assertTrue(streams.getImAudioBytesReceived() - sentBytes >= 3 * 320);
        // The expected frame is 320 tone samples, each A-law encoded; every buffer the decoder
        // received must equal it byte for byte, proving the echo comes back unchanged.
        byte[] frame = new byte[320];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = StreamServer.alaw(StandIn.toneSample(i));
        }
        for (byte[] received : StandIn.media("audio/g711-alaw")) {
            assertArrayEquals(frame, received);
        }

        call.findViewById(net.dorlevik.imlibrary.R.id.imlib_hangup).performClick();
        assertTrue(call.isFinishing());
        // Hanging up ends only the call, so the client stays REGISTERED rather than DISCONNECT.
        assertEquals(ImStatus.REGISTERED, ImManager.getInstance().getImStatus());
        StandIn.waitFor(() -> sent("ws.im.hangup"));
        long afterHangUp = streams.getImAudioBytesReceived();
        // After the screen has run a while longer, the byte count must not have grown, so audio
        // stops with the hang-up.
        StandIn.run(call, 300);
        assertEquals(afterHangUp, streams.getImAudioBytesReceived());
    }

    @Test
    public void incomingCallIsAnsweredAndEndsWhenTheDriverHangsUp() {
        // An outgoing call is placed and hung up first, so the incoming call arrives while the
        // client is registered.
        Activity outgoing = talk();
        StandIn.waitFor(() -> ImManager.getInstance().getImStatus() == ImStatus.CALLING);
        outgoing.findViewById(net.dorlevik.imlibrary.R.id.imlib_hangup).performClick();
        // Baseline for played audio, so the wait below needs new playback from the answered call.
        int played = StandIn.media("AudioTrack").size();
        // The server now calls the app, which should start the call screen in the incoming state.
        streams.pushImCall();
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity call = StandIn.startNext();
        assertEquals(call.getString(net.dorlevik.imlibrary.R.string.imlib_incoming), status(call));
        View answer = call.findViewById(net.dorlevik.imlibrary.R.id.imlib_accept);
        assertEquals(View.VISIBLE, answer.getVisibility());

        answer.performClick();
        assertEquals(call.getString(net.dorlevik.imlibrary.R.string.imlib_talking), status(call));
        StandIn.waitFor(() -> sent("ws.im.accept")
                && StandIn.media("AudioTrack").size() > played);

        streams.pushImHangup();
        // The server's hang-up alone must finish the call screen, with no tap from the test.
        StandIn.waitFor(call::isFinishing);
        assertEquals(ImStatus.REGISTERED, ImManager.getInstance().getImStatus());
    }
}
