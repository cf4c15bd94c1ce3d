/*
 * Sends two usage reports to the server, a first open after install and an app open, through
 * BaseModel.initHttp. Both use the same parameters built by deviceParams, and the caller's
 * callback receives the reply.
 */
package com.torvenix.mtdz.android.model.home;

import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.base.BaseModel;
import com.torvenix.mtdz.android.model.bean.BaseHttpHashMap;

/**
 * 统计上报
 */
public class StatisticsModel extends BaseModel {

    /**
     * 安装后第一次打开
     */
    public static void FirstOpen(final NewInterface callBack) {
        initHttp(ApiConstants.STAT_FIRST_OPEN, deviceParams(), callBack);
    }

    /**
     * 打开应用
     */
    public static void OpenApp(final NewInterface callBack) {
        initHttp(ApiConstants.STAT_OPEN_APP, deviceParams(), callBack);
    }

    private static BaseHttpHashMap deviceParams() {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        hashMap.put("imei", AppConstants.serialNumber);
        // The user id is added only while someone is logged in, so an anonymous launch is reported
        // with the device identifier alone.
        if (AppConstants.isLoggedIn()) {
            hashMap.put("uid", AppConstants.getCurrentUserId());
        }
        return hashMap;
    }
}
