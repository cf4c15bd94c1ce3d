/*
 * Stand-in for Tinker (com.tencent.tinker, not served by any registry): the app logic that
 * TinkerApplication creates and hands its lifecycle to.
 */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class DefaultApplicationLike {
    // The Tinker flags, start times and load result are not kept: no patch is ever loaded.
    private final Application application;

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** Called from the application's attachBaseContext. */
    public void onBaseContextAttached(Context base) {
    }

    /** Called from the application's onCreate. */
    public void onCreate() {
    }
}
