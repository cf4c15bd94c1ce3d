/*
 * Reads the app's version name from PackageManager for its own package, returning an empty string
 * when the lookup fails or versionName is unset.
 */
package com.torvenix.mtdz.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 设备与应用信息
 */
public class DeviceUtils {

    /**
     * 应用的版本名（manifest 中的 versionName），取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
