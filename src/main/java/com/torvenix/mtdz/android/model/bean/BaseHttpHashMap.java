/*
 * Raw HashMap that starts with three entries: a fixed "devices" value, plus version and network
 * type read from AppConstants at construction time.
 */
package com.torvenix.mtdz.android.model.bean;

import com.torvenix.mtdz.android.account.AppConstants;

import java.util.HashMap;

public class BaseHttpHashMap extends HashMap {

    public BaseHttpHashMap() {
        put("devices", "1");
        put("version", AppConstants.versionName);
        put("internet", AppConstants.networkType);
    }
}
