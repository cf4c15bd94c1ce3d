/*
 * Tracks whether any Activity is visible by counting onActivityStarted against onActivityStopped
 * calls. It only receives them once it is registered through
 * Application.registerActivityLifecycleCallbacks. isAppInBackground reads the shared static count.
 */
package com.torvenix.mtdz.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 统计处于 started 状态的 Activity 数量，为 0 时应用在后台
 */
public class ActivityCounter implements Application.ActivityLifecycleCallbacks {
    /**
     * The count is static, so every instance adds to the same total.
     */
    private static int startedCount = 0;

    public static boolean isAppInBackground() {
        // Using <= 0 also reports background before the first Activity starts.
        return startedCount <= 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
