/*
 * Raw HashMap that starts with one entry, "api", read from AppConstants.apiKey at construction
 * time.
 */
package com.torvenix.mtdz.android.model.bean;

import com.torvenix.mtdz.android.account.AppConstants;

import java.util.HashMap;

public class BaseHttpUserHashMap extends HashMap {

    public BaseHttpUserHashMap() {
        put("api", AppConstants.apiKey);
    }

}
