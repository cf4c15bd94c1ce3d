package com.torvenix.mtdz.android;

import com.facebook.soloader.SoLoader;
import com.torvenix.mtdz.android.config.JokeApplication;

import server.JokeServer;

/**
 * The host's part under Robolectric: a fresh server replacement (seed data) on a free port of this
 * machine for each test, the app pointed at it, and Fresco's SoLoader in test mode (no native
 * libraries on the JVM) before the app's own start runs.
 */
public class TestJokeApplication extends JokeApplication {
    @Override
    public void onCreate() {
        try {
            JokeServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("mtdz.server", "http://127.0.0.1:" + JokeServer.port() + "/");
        SoLoader.setInTestMode();
        // Robolectric keeps static state between tests: drop the bus the last test installed, the
        // preferences of the last test's application and a click block whose release never ran
        reset(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        reset(com.torvenix.mtdz.android.util.PrefsUtils.class, "preferences", null);
        reset(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
    }

    private static void reset(Class<?> owner, String field, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
