/*
 * Tests live video opened through car detail's more-functions popup, checking what the
 * StreamServer receives and what reaches the surface, the decoder and the audio output. setUp
 * records how many commands the server already holds, and commands counts only later ones, so each
 * test sees only its own registrations, opens and closes. openVideo builds VideoActivity from the
 * exact intent car detail starts and can wait for its four players to register. player and play
 * reach a player by index and press play until its controls hide. The tests cover zoomed playback,
 * leaving before the channels connect, and moving a player to full screen and back.
 */
package net.dorlevik.carmanager.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.videolibrary.widget.CustomerPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import streamserver.StreamServer;

/** Live video from car detail's "video" item, against the stand-in stream server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandIn.LiveSurfaceView.class)
public class VideoActivityTest {

    private StreamServer streams;
    /**
     * seen is the number of commands received before this test, and commands skips that many.
     */
    private int seen;

    @Before
    public void setUp() {
        streams = StandIn.streams();
        seen = streams.getReceivedCommands().size();
        StandIn.loginAs("admin");
    }

    /** Car detail → "video": the screen as the app starts it, once its four players registered if asked. */
    private ActivityController<VideoActivity> openVideo(boolean registered) {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class);
        // Car detail receives the car_info for DEMO-001, so the video intent it builds carries
        // that car.
        detail.putExtra("car_info", StandIn.carInfo("DEMO-001"));
        Activity car = Robolectric.buildActivity(CarDetailActivity.class, detail).setup().get();
        car.findViewById(R.id.iv_more_function).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.video).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent must target VideoActivity; it is then built with exactly that intent.
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, video).setup();
        if (registered) {
            // One register command is expected per player, four in all.
            StandIn.waitFor(() -> commands("/video ws.video.register").size() == 4);
        }
        return controller;
    }

    private List<String> commands(String command) {
        List<String> all = streams.getReceivedCommands();
        // Copying the tail keeps retainAll from changing the server's own list. retainAll keeps
        // every exact match, duplicates included, so size counts occurrences.
        List<String> found = new ArrayList<>(all.subList(seen, all.size()));
        found.retainAll(Collections.singleton(command));
        return found;
    }

    private static CustomerPlayer player(Activity screen, int index) {
        // Players are reached by their child index in player_group.
        return (CustomerPlayer) ((ViewGroup) screen.findViewById(R.id.player_group)).getChildAt(index);
    }

    /** Presses play as a user does until the player plays (the controls hide). */
    private static void play(CustomerPlayer player) {
        View controls = player.findViewById(net.dorlevik.videolibrary.R.id.videolib_control_view);
        StandIn.waitFor(() -> {
            if (controls.getVisibility() == View.VISIBLE) {
                // The play button is clicked again on each poll while the controls stay visible;
                // the wait ends once they are GONE.
                player.findViewById(net.dorlevik.videolibrary.R.id.videolib_play).performClick();
            }
            return controls.getVisibility() == View.GONE;
        });
    }

    @Test
    public void zoomedChannelPlaysPictureAndSoundAndLeavingClosesIt() {
        ActivityController<VideoActivity> controller = openVideo(true);
        VideoActivity screen = controller.get();
        CustomerPlayer first = player(screen, 0);
        // Zooming the first player hides the other three and shows its full-screen button.
        first.findViewById(net.dorlevik.videolibrary.R.id.videolib_zoom).performClick();
        for (int i = 1; i < 4; i++) {
            assertEquals(View.GONE, player(screen, i).getVisibility());
        }
        assertEquals(View.VISIBLE, first.findViewById(net.dorlevik.videolibrary.R.id.videolib_full_screen).getVisibility());

        play(first);
        // Waits for at least three video NAL units, five audio blocks and some AudioTrack output.
        StandIn.waitFor(() -> StandIn.media("video/avc").size() >= 3 && StandIn.media("audio/g711-alaw").size() >= 5
                && !StandIn.media("AudioTrack").isEmpty());
        // Playback opens the channel exactly once.
        assertEquals(1, commands("/video ws.video.open").size());
        // Each NAL of the stream (SPS, PPS, IDR slice) goes to the decoder on its own, start code first.
        byte[] frame = new streamserver.H264Sample(StreamServer.VIDEO_WIDTH, StreamServer.VIDEO_HEIGHT, 1).frame(0);
        // Laid end to end, the first three NAL units must rebuild frame 0 byte for byte, which
        // shows each was passed whole and in order.
        byte[] nals = new byte[frame.length];
        int at = 0;
        for (byte[] nal : StandIn.media("video/avc").subList(0, 3)) {
            System.arraycopy(nal, 0, nals, at, nal.length);
            at += nal.length;
        }
        assertEquals(frame.length, at);
        assertArrayEquals(frame, nals);
        // Audio: 320 A-law bytes per block, the 4-byte block header left out.
        for (byte[] block : StandIn.media("audio/g711-alaw")) {
            // Every block passed to the audio decoder must be exactly 320 bytes.
            assertEquals(320, block.length);
        }

        controller.pause().stop().destroy();
        // Destroying the screen must send exactly one close.
        StandIn.waitFor(() -> !commands("/video ws.video.close").isEmpty());
        assertEquals(1, commands("/video ws.video.close").size());
    }

    @Test
    public void leavingWhileTheChannelsConnectLeavesNoneRegistered() throws Exception {
        long handshakes = streams.getHandshakes();
        // Each handshake is held for 1000 ms, so the screen is destroyed while the four players
        // are still connecting.
        streams.setHandshakeDelay(1000);
        ActivityController<VideoActivity> controller = openVideo(false);
        // Idling the main looper lets the four players be added before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ViewGroup) controller.get().findViewById(R.id.player_group)).getChildCount());
        controller.pause().stop().destroy();
        // The server answers the held handshakes; the players' sockets must not open and register after leaving.
        StandIn.waitFor(() -> streams.getHandshakes() - handshakes >= 4);
        // Half a second after the held handshakes are answered leaves room for any late
        // registration to arrive before counting.
        Thread.sleep(500);
        assertEquals(0, commands("/video ws.video.register").size());
    }

    @Test
    public void fullScreenTakesThePlayerAndBackReturnsIt() {
        ActivityController<VideoActivity> controller = openVideo(true);
        VideoActivity screen = controller.get();
        CustomerPlayer second = player(screen, 1);
        second.findViewById(net.dorlevik.videolibrary.R.id.videolib_zoom).performClick();
        second.findViewById(net.dorlevik.videolibrary.R.id.videolib_full_screen).performClick();
        // Full screen detaches the second player, so player_group holds three.
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.player_group)).getChildCount());

        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // FullScreenActivity is built from the intent VideoActivity requested with a result.
        Activity full = Robolectric.buildActivity(FullScreenActivity.class, request.intent).setup().get();
        StandIn.run(full, 200);
        // After 200 ms the second player sits inside the full-screen container.
        assertEquals(full.findViewById(R.id.full_screen_player_container), second.getParent());
        full.onBackPressed();
        assertTrue(full.isFinishing());
        // The full-screen result is handed back to VideoActivity explicitly with receiveResult.
        shadowOf(screen).receiveResult(request.intent, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        assertEquals(second, player(screen, 1));
        // Returning puts the player back at index 1 and clears the player held by App.
        assertEquals(null, App.getInstance().getCustomerPlayer());
        controller.pause().stop().destroy();
    }
}
