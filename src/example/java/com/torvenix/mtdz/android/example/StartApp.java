package com.torvenix.mtdz.android.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.config.JokeApplication;
import com.torvenix.mtdz.android.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.JokeServer;

/**
 * Starts the app as its host would: the server replacement on this machine, then JokeApplication
 * and MainActivity under Robolectric. Prints the texts on screen and saves a screenshot.
 * Run: mvn -B -Pstart test   (port: -Dport=8866)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StartApp.App.class, instrumentedPackages = "com.tencent.bugly")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The host's part: server, its address, Fresco without native libraries. */
    public static class App extends JokeApplication {
        @Override
        public void onCreate() {
            int port = Integer.getInteger("port", 8866);
            try {
                JokeServer.start(port);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("mtdz.server", "http://127.0.0.1:" + port + "/");
            SoLoader.setInTestMode();
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The looper's clock has to move on as time passes: the feed starts its refresh 800 ms after
        // it shows, and its pull-to-refresh header moves by the clock (idle() alone never moves it).
        long end = System.currentTimeMillis() + 4000;
        TestSupport.runUntil(() -> System.currentTimeMillis() > end);
        View decor = activity.getWindow().getDecorView();
        System.out.println("Texts on screen:");
        printTexts(decor);
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File png = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        JokeServer.stop();
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
