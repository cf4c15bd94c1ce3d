/*
 * Runs one-off startup work on an IntentService worker thread: the first intent handled
 * initialises ShareSDK with the application context, and a flag decides whether LeakCanary is
 * installed as well.
 */
package com.torvenix.mtdz.android.config;

import android.app.IntentService;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;

import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.LeakCanary;

public class InitIntentService extends IntentService {
    /**
     * Starts at 1, so only the first intent matches case 1; the increment makes every later intent
     * fall through the switch. The counter lives on this service instance.
     */
    private int handledCount = 1;
    private boolean leakCanaryEnabled = false;

    public InitIntentService() {
        super("InitIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("InitIntentService onCreate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // initialisation runs only for the first handled intent
        switch (handledCount) {
            case 1:
                handledCount++;
                initTasks();
                //LeakCanary
                if (leakCanaryEnabled) {
                    LeakCanary.install(getApplication());
                }
                //ShareSDK
                ShareSDK.initSDK(JokeApplicationLike.getContext());
                break;
        }
    }

    private void initTasks() {

    }

    private void cleanupTasks() {

    }
}
