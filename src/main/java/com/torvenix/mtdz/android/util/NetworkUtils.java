/*
 * Checks connectivity through ConnectivityManager on the application context. Each call records
 * the result as a type string in the shared AppConstants.networkType field.
 */
package com.torvenix.mtdz.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.config.JokeApplicationLike;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 当前有可用的网络连接时返回 true；顺带把网络类型("wifi"、"mobile"等，无网络时 "none")
     * 写进 AppConstants.networkType，之后新建的请求参数会带上它
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) JokeApplicationLike.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is handled the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, is recorded as
        // "mobile".
        AppConstants.networkType = !connected ? "none"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        return connected;
    }
}
