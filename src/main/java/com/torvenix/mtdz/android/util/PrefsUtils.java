/*
 * Wraps one SharedPreferences file that is opened lazily. Every getter and setter goes through
 * prefs, which calls init, so no call order is required. Writes use apply, which updates memory at
 * once and disk later. Besides plain values it keeps the phone number under "phone", a password
 * only in a static field, and a generated device identifier under "imei".
 */
package com.torvenix.mtdz.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvenix.mtdz.android.config.JokeApplicationLike;

import java.util.UUID;

/**
 * 键值存储。与 JokeApplicationLike.getPreferences() 是同一个 "config" 文件，
 * 所以这里写入的键在那边也能读到，反之亦然。
 */
public class PrefsUtils {
    public static final String PREFS_NAME = "config";

    private static SharedPreferences preferences;

    /**
     * 打开存储；其它方法在未初始化时会自动调用
     */
    public static void init() {
        if (preferences == null) {
            preferences = JokeApplicationLike.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    private static SharedPreferences prefs() {
        init();
        return preferences;
    }

    /**
     * 写入字符串，value 为 null 时该键被删除
     */
    public static void putString(String key, String value) {
        // A read right after this sees the new value, because apply updates the in-memory map
        // before writing to disk.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * 没有该键时返回 ""
     */
    public static String getString(String key) {
        // A stored empty string and a missing key both come back as "", so callers can't tell them
        // apart.
        return prefs().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void savePhone(String phone) {
        putString("phone", phone);
    }

    public static String getPhone() {
        return getString("phone");
    }

    /**
     * 密码只留在内存里，不写入存储
     */
    private static String password = "";

    /**
     * The password is held only for the life of the process.
     */
    public static void savePassword(String password) {
        PrefsUtils.password = password;
    }

    public static String getPassword() {
        return password;
    }

    /**
     * 设备标识：第一次调用时生成并保存，之后一直返回同一个值
     */
    public static String getImei() {
        String imei = getString("imei");
        // The check is on emptiness, so clearing the key gives the device a new identifier on the
        // next call.
        if (TextUtils.isEmpty(imei)) {
            // A UUID without dashes has 32 hex characters; the first 15 are kept, the length of an
            // IMEI.
            imei = UUID.randomUUID().toString().replace("-", "").substring(0, 15);
            putString("imei", imei);
        }
        return imei;
    }
}
