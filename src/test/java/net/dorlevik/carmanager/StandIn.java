package net.dorlevik.carmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import fleetserver.FleetServer;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import net.dorlevik.carmanager.activity.LoginActivity;
import net.dorlevik.carmanager.activity.MainActivity;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.util.PreferenceUtil;
import net.dorlevik.imlibrary.util.CMG711;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceView;

import streamserver.StreamServer;

/**
 * Test support: one stand-in fleet server per test JVM on a free loopback port, the app pointed at it through
 * its server setting, and waiting for replies that arrive on the main looper.
 */
public final class StandIn {

    /**
     * There is one server per JVM, created on first use by server(); all tests share it and its
     * data.
     */
    private static FleetServer server;
    /**
     * Robolectric gives each test a new application. This field holds the one that last called
     * streams(), and useServer() compares it to tell whether the current test asked for streams.
     */
    private static Object streamsApp;
    /**
     * This holds the application that last called useServer(); a different one marks a new test,
     * which restarts the schedulers.
     */
    private static Object serverApp;
    private static StreamServer streams;
    /**
     * This records what this test's media received, keyed by mime type or "AudioTrack". media()
     * clears it.
     */
    private static final Map<String, List<byte[]>> media = new ConcurrentHashMap<>();

    private StandIn() {
    }

    /**
     * It is synchronized so that concurrent first calls start only one server.
     */
    public static synchronized FleetServer server() {
        if (server == null) {
            try {
                server = new FleetServer(0);
                server.start();
            } catch (IOException e) {
                // The IOException is rethrown unchecked, so callers need no throws clause and a
                // server that cannot bind fails the test.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * The stand-in stream server (one per JVM, its test settings back to normal) with its wsUrl in the login
     * reply, so that video and talk show, and the host's media set up for this test (media()). Log in after this.
     */
    public static synchronized StreamServer streams() {
        if (streams == null) {
            try {
                streams = new StreamServer(0);
                streams.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // These are reset on every call, because the server outlives the test that may have
        // changed them.
        streams.setRegisterResult(0);
        streams.setImAutoAnswer(true);
        streams.setGenerateMedia(true);
        streams.setHandshakeDelay(0);
        // This must happen before login, since the login reply hands the app this URL.
        server().setWsUrl(streams.getWsUrl());
        // This marks the current test as wanting streams, so useServer() keeps the wsUrl instead
        // of clearing it.
        streamsApp = RuntimeEnvironment.getApplication();
        media();
        return streams;
    }

    /**
     * What Robolectric's host lacks for live video and talk, for the current test: H.264 and G.711 A-law
     * decoders with buffers that hold a whole NAL (the A-law one decodes to PCM), and a microphone giving a
     * 500 Hz tone in real time, so that every 40 ms frame is the same. Use LiveSurfaceView for the surface.
     */
    public static void media() {
        media.clear();
        // The 256 KiB buffers hold a whole NAL; the decoder records the input and copies it to the
        // output unchanged.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(256 * 1024, 256 * 1024,
                (in, out) -> out.put(record("video/avc", in))));
        // Output is twice the input, 4096 to 8192, because each A-law byte becomes one 16-bit PCM
        // sample.
        ShadowMediaCodec.addDecoder("audio/g711-alaw", new ShadowMediaCodec.CodecConfig(4096, 8192, (in, out) -> {
            byte[] alaw = record("audio/g711-alaw", in);
            // For example, a 320-byte A-law frame decodes to 640 PCM bytes.
            byte[] pcm = new byte[alaw.length * 2];
            new CMG711().decode(alaw, 0, alaw.length, pcm);
            out.put(pcm);
        }));
        // A copy is stored, so later writes to pcm cannot change what the test reads.
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> media("AudioTrack").add(pcm.clone()));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter carries across reads, so the tone stays continuous from one
            // buffer to the next.
            private long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Samples are 16-bit little-endian, low byte first.
                for (int i = 0; i < size / 2; i++) {
                    short v = toneSample(sample++);
                    data[offset + 2 * i] = (byte) v;
                    data[offset + 2 * i + 1] = (byte) (v >> 8);
                }
                try {
                    // This sleeps size/16 ms to keep real time. 8000 samples/s at 2 bytes is 16
                    // bytes per ms, so a 640-byte (40 ms) read sleeps 40 ms.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** Sample n of the microphone's tone (8 kHz). */
    public static short toneSample(long n) {
        // The amplitude is 8000 of 32767. At 8 kHz a 500 Hz tone repeats every 16 samples, so
        // every 320-sample (40 ms) frame starts at the same phase.
        return (short) (8000 * Math.sin(2 * Math.PI * 500 * n / 8000.0));
    }

    /** What this test's media got: decoder inputs by mime type ("video/avc", "audio/g711-alaw") or "AudioTrack". */
    public static List<byte[]> media(String what) {
        // The list is created on first use, so a test can read it before anything arrives. It is
        // copy-on-write, so codec threads can add while the test iterates.
        return media.computeIfAbsent(what, k -> new CopyOnWriteArrayList<>());
    }

    /**
     * This consumes the input: the buffer's position ends at its limit.
     */
    private static byte[] record(String mime, ByteBuffer in) {
        byte[] data = new byte[in.remaining()];
        in.get(data);
        media(mime).add(data);
        return data;
    }

    /** A SurfaceView shadow whose holder has a size and a Surface, as a device's has (Robolectric's has neither). */
    @Implements(SurfaceView.class)
    public static class LiveSurfaceView extends ShadowSurfaceView {
        /**
         * Each shadow has its own holder, and that holder always returns the same Surface.
         */
        private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            private final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Rect getSurfaceFrame() {
                // The frame is the stream server's video size, matching what the decoder gets.
                return new Rect(0, 0, StreamServer.VIDEO_WIDTH, StreamServer.VIDEO_HEIGHT);
            }

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** The car as the app gets it from the server (GetCarInfo), for screens opened with the "car_info" extra. */
    public static CarInfo carInfo(String carNo) {
        AtomicReference<CarInfo> car = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // The reply may come on another thread, so the AtomicReferences carry it to the waiting
        // loop.
        ApiClient.getInstance().getCarInfo(carNo).subscribe(reply -> car.set(reply.getCarInfo()), failure::set);
        waitFor(() -> car.get() != null || failure.get() != null);
        if (failure.get() != null) {
            // The test fails with the request's own error as the cause.
            throw new AssertionError(failure.get());
        }
        return car.get();
    }

    /** Points the app at the stand-in server the way a user does in the server setting. */
    public static void useServer() {
        String host = "127.0.0.1:" + server().getPort();
        // The host is stored as the server setting stores it, so screens that read the preference
        // get the same one.
        PreferenceUtil.putString("customer_server_ip", host, App.getInstance(), true);
        ApiClient.setHost(host);
        if (serverApp != RuntimeEnvironment.getApplication()) {
            // A screen an earlier test left open may still poll; its requests would carry this test's session.
            serverApp = RuntimeEnvironment.getApplication();
            Schedulers.shutdown();
            Schedulers.start();
        }
        if (streamsApp != RuntimeEnvironment.getApplication()) {
            // Video and talk stay hidden unless this test asked for the stream server.
            server().setWsUrl("");
        }
    }

    /**
     * Logs in through the login screen as a user does and returns the screen it opens (MainActivity).
     * Users of the stand-in server: "admin" (every permission) and "viewer" (few), password "123456".
     */
    public static Activity loginAs(String username) {
        // This runs before the login screen exists, so its first request already goes to this
        // server.
        useServer();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // The intent is peeked, not taken, so startNext() can still start it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // That is 500 rounds with a 20 ms sleep, about 10 s of wall time plus the looper's
            // work.
            for (int i = 0; i < 500; i++) {
                // Queued main-thread work runs first, because replies are posted there.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
            // One last check after the rounds fails with a message.
            assertTrue("condition not met in time", condition.call());
        } catch (Exception e) {
            // Only the condition's exceptions and the interrupt are wrapped. The AssertionError
            // from assertTrue is an Error, so it passes through unchanged.
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the activity the app last asked for, as Android would, or returns null if it asked for none.
     */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent with no component cannot be mapped to a class here, so it counts as none.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            // The intent is given to the controller, so the started screen sees its extras.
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
        // The loop steps 100 ms of looper time, so millis rounds up to the next 100; 250 runs 300
        // ms.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // A short real pause lets replies from server threads land before the next step.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Activity next;
            // All pending starts are drained, so a chain of screens ends on the last one.
            while ((next = startNext()) != null) {
                current = next;
            }
        }
        return current;
    }

    /** Pulls a SwipeRefreshLayout down as a user does: it shows the spinner and calls its refresh listener. */
    public static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            // There is no getter for the listener, so the support library's private field is read
            // by name.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner is set first, as a real pull shows it before the listener runs.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews of an activity, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so the children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The text of the TextView with the given id in the activity or view. */
    public static String text(Object screen, int id) {
        // Anything that is not an Activity is cast to View.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the activity's fragment at the given position (a tab or pager page). */
    public static View page(Activity activity, int position) {
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(position).getView();
    }

    /** Logs in as the user, opens the Discover tab, taps the entry with the given id and returns the screen it opens. */
    public static Activity openFromDiscover(String username, int entryId) {
        return openFromDiscover(loginAs(username), entryId);
    }

    /** Opens the Discover tab of MainActivity, taps one of its entries and returns the screen it starts. */
    public static Activity openFromDiscover(Activity main, int entryId) {
        ((ViewGroup) main.findViewById(R.id.tabNavigation)).getChildAt(1).performClick();
        // This lets the tab switch run before the entry of the new tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entryId).performClick();
        // This is null if the tap started no screen.
        return startNext();
    }

    /** Taps the list row (of a RecyclerView) that shows the text, once it is shown. */
    public static void clickRow(Activity activity, String text) {
        // This waits until the row is bound, then searches again, because the lambda's result is
        // not kept.
        waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null);
        View view = findText(activity.getWindow().getDecorView(), text);
        // This climbs to the RecyclerView's direct child, which is the row itself.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Turns the wheels of the picker dialog on screen as a user does (a value below 0 leaves that wheel; a date
     * picker's wheels are year, month 1-12, day) and confirms it.
     */
    public static void pick(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This fails at once if no dialog is shown or the latest one was dismissed.
        assertTrue("no picker shown", dialog != null && dialog.isShowing());
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            // A negative value skips a wheel; values match wheels by their position in the tree.
            if (values[i] >= 0) {
                NumberPicker wheel = wheels.get(i);
                int old = wheel.getValue();
                wheel.setValue(values[i]);
                // setValue does not notify the listener, so it is called by hand with the value
                // the wheel actually holds.
                if (shadowOf(wheel).getOnValueChangeListener() != null) {
                    shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
                }
            }
        }
        // The positive button confirms the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            // The walk is depth-first in layout order, which for a date picker is year, month,
            // day.
            wheels.add((NumberPicker) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectWheels(((ViewGroup) view).getChildAt(i), wheels);
        }
    }

    /** Lets the main looper's clock run for the given time without starting the activities the app asks for. */
    public static void idle(long millis) {
        // The clock steps 50 ms at a time with a 5 ms real pause; unlike run(), started intents
        // stay queued.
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
        // Extras come as name and value pairs; an odd count throws on the last name.
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof String) {
                intent.putExtra((String) extras[i], (String) value);
            } else if (value instanceof Boolean) {
                // The value is unboxed, so the boolean overload is used.
                intent.putExtra((String) extras[i], (boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra((String) extras[i], (int) value);
            } else {
                // Anything else, such as a Long alarm id or an AlarmInfo, goes in through the
                // Serializable overload.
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

    /** The first page of a main tab's pager, the tab opened once, then again after the main screen is recreated (a rotation). */
    public static View firstPageAfterRotation(int tab, Class<? extends Fragment> type, int pagerId) {
        // Opening the tab, leaving it and recreating the screen makes the fragments come back from
        // saved state.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main.get(), tab);
        tab(main.get(), 0);
        main.recreate();
        tab(main.get(), tab);
        // After recreation more than one instance of the type may be listed; reduce keeps the last
        // one, and get throws if there is none.
        Fragment shown = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).reduce((a, b) -> b).get();
        ViewPager pager = shown.getView().findViewById(pagerId);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }


    /** The laid-out rows of a list (a RecyclerView, or a view holding one), once it shows at least n of them. */
    public static List<View> rows(View list, int n) {
        // A view that is not a RecyclerView is searched for the first RecyclerView inside it.
        RecyclerView recycler = list instanceof RecyclerView ? (RecyclerView) list : find(list, RecyclerView.class);
        List<View> rows = new ArrayList<>();
        waitFor(() -> {
            // Each round advances the clock 50 ms and collects the rows again, since layout and
            // recycling can swap children.
            idle(50);
            rows.clear();
            for (int i = 0; i < recycler.getChildCount(); i++) {
                rows.add(recycler.getChildAt(i));
            }
            // At least n rows are needed; more also pass.
            return rows.size() >= n;
        });
        return rows;
    }


    /** The first view of the given type in a view tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked before its children.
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
