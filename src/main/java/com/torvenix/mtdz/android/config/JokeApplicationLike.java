/*
 * Holds the process-wide startup sequence behind Tinker's application delegate.
 * onBaseContextAttached installs MultiDex and then Tinker through Bugly's Beta. onCreate then
 * initialises crash reporting, logging, the database, push, image loading, EventBus and server
 * URLs, starts InitIntentService for background setup, and seeds the "config" preferences. The
 * static context and preferences fields are assigned in onCreate and read by other classes through
 * getContext and getPreferences, so both return null before onCreate has run.
 */
package com.torvenix.mtdz.android.config;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.antfortune.freeline.FreelineCore;
import com.torvenix.event.index.EventBusIndex;
import com.torvenix.mtdz.android.account.UrlSetup;
import com.torvenix.mtdz.android.util.image.ImageLoader;
import com.torvenix.mtdz.android.util.ActivityCounter;
import com.torvenix.mtdz.android.util.TimeUtils;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class JokeApplicationLike extends DefaultApplicationLike {
    private static Context mContext;
    /**
     * Fixed at false here, which selects LogLevel.NONE, turns JPush debug mode off and skips the
     * Freeline init.
     */
    private boolean DEBUG = false;
    private static SharedPreferences mPreferences;

    public JokeApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static Context getContext() {
        return mContext;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex has to be installed before any class from a secondary dex is loaded, so it runs
        // as soon as the base context is attached.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onCreate() {
        // Order matters: greenrobot's installDefaultEventBus throws if a default bus already
        // exists, so it must run before any EventBus.getDefault() call and only once per process.
        super.onCreate();
        //bugly
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
        //FreeLine框架
        if (DEBUG) {
            FreelineCore.init(getApplication());
        }
        //获取Application Context
        mContext = getApplication();
        //初始化日志
        initLogger();
        //LitePal框架
        LitePal.initialize(getApplication());
        //极光推送
        initJPushInterface();
        ImageLoader.init(getApplication(), 20);
        // mContext is assigned above, before this service is started, because InitIntentService
        // passes getContext() to ShareSDK.
        Intent intent = new Intent(getApplication(), InitIntentService.class);
        getApplication().startService(intent);
        //EventBus
        EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
        //url
        UrlSetup.initUrls();
        //Saving SharedPreferences
        mPreferences = getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        addDefaultCache(mPreferences);
        getApplication().registerActivityLifecycleCallbacks(new ActivityCounter());
    }

    /**
     * 初始化Logger框架<br>
     * */
    private void initLogger() {
        LogLevel logLevel = DEBUG ?  LogLevel.FULL : LogLevel.NONE;
        Logger
                .init("mtdz")///设置TAG
                .methodCount(1)
                .hideThreadInfo()
                .logLevel(logLevel);//打印日志级别
    }

    /**
     * 添加默认缓存设置<br>
     *
     * */
    private void addDefaultCache(SharedPreferences preferences) {
        // "-1" marks a missing cache key, meaning nothing has been stored yet. Only then are cache
        // "0" and today's date in yyyyMMdd form written; on later launches the editor commits with
        // no changes.
        String cache = preferences.getString("cache", "-1");
        SharedPreferences.Editor editor = preferences.edit();
        if (cache.equals("-1")){
            editor.putString("cache","0");
            editor.putString("date", TimeUtils.formatCurrentTime("yyyyMMdd"));
        }
        // commit writes synchronously, so this disk write happens on the thread running onCreate.
        editor.commit();
    }
    /**
     * 初始化极光推送相关配置<br>
     *
     * */
    private void initJPushInterface() {
        JPushInterface.setDebugMode(DEBUG);
        JPushInterface.init(getApplication());
        JPushInterface.setLatestNotificationNumber(getApplication(), 1);// 设置显示的最大通知条数
    }

    public static synchronized SharedPreferences getPreferences() {
        return mPreferences;
    }
}
