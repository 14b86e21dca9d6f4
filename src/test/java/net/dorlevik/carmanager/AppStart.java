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
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the stand-in fleet server on 127.0.0.1:8090 (the app's default server), then the launcher
 * activity as Android starts it, run to the first screen that waits for the user. Prints that screen's texts and
 * saves target/start.png. Not part of the test run: `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        FleetServer server = new FleetServer(8090);
        server.start();
        try {
            Activity screen = StandIn.run(Robolectric.buildActivity(SplashActivity.class).setup().get(), 8000);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : StandIn.visibleTexts(screen)) {
                System.out.println("  " + text);
            }
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

}
