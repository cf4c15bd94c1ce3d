package com.torvenix.mtdz.android;

import com.facebook.soloader.SoLoader;
import com.torvenix.mtdz.android.config.JokeApplication;

/**
 * The host's part under Robolectric: Fresco's SoLoader has no native libraries on the JVM, so it
 * is put in test mode before the app's own start runs.
 */
public class TestJokeApplication extends JokeApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
