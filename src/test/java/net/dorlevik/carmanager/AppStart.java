package net.dorlevik.carmanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import fleetserver.FleetServer;

import java.io.File;
import java.io.FileOutputStream;

import net.dorlevik.carmanager.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import streamserver.StreamServer;

/**
 * The README's start: the stand-in fleet server on 127.0.0.1:8090 (the app's default server) with the stand-in
 * stream server on a free port as its wsUrl (so video and talk show, on the host media StandIn sets up), then the
 * launcher activity as Android starts it, run to the first screen that waits for the user. Prints that screen's texts and
 * saves target/start.png. Not part of the test run: `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StandIn.LiveSurfaceView.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 8090 is the app's default server, so the launcher reaches it without any server
        // setting.
        FleetServer server = new FleetServer(8090);
        server.start();
        // Port 0 takes a free port, and getWsUrl reports the one that was bound.
        StreamServer streams = new StreamServer(0);
        streams.start();
        // This has to be set before the app logs in, because the login reply carries the wsUrl.
        server.setWsUrl(streams.getWsUrl());
        // This installs the host decoders, audio track and microphone that video and talk need
        // under Robolectric.
        StandIn.media();
        System.out.println("Stream server: " + streams.getWsUrl());
        try {
            // This is 8000 ms of the main looper's clock, starting every screen the app asks for
            // along the way.
            Activity screen = StandIn.run(Robolectric.buildActivity(SplashActivity.class).setup().get(), 8000);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : StandIn.visibleTexts(screen)) {
                System.out.println("  " + text);
            }
            View root = screen.getWindow().getDecorView();
            // Real pixels come out only because of the NATIVE graphics mode on the class.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            streams.stop();
            server.stop();
        }
    }

}
