package com.torvenix.mtdz.android.account;

import android.content.Context;

import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.util.PrefsUtils;
import com.torvenix.mtdz.android.util.UserPrefs;

/**
 * 应用级常量与当前用户、设备的状态。URL 在 {@link ApiConstants} 中。
 */
public class AppConstants {

    /**
     * 用户(service)接口在签名 "s" 之后追加的参数，不参与签名。
     */
    public static final String EXTRA_PARAM_KEY = "client";
    public static final String EXTRA_PARAM_VALUE = "android";

    /**
     * 用户接口的 "api" 参数：本客户端的应用标识
     */
    public static final String apiKey = "mtdz_android";

    /**
     * RequestSigner.sign 的签名密钥(拼在 ts 之后)
     */
    public static final String signKey = "mtdz_sign_key";

    /**
     * RequestSigner.signWithService 的签名密钥(拼在全部参数值之后)，服务器用同一个值校验 "s"
     */
    public static final String serviceSignKey = "mtdz_service_key";

    /**
     * isvip 等于此值时按 VIP 显示
     */
    public static final String vipFlag = "1";

    /**
     * 应用版本名，请求的 "version" 参数
     */
    public static String versionName = readVersionName();

    /**
     * 当前网络类型，请求的 "internet" 参数；每次 NetworkUtils.isNetworkAvailable() 时更新
     */
    public static String networkType = "";

    /**
     * 设备标识，请求的 "imei" 参数；与 PrefsUtils.getImei() 是同一个值
     */
    public static String serialNumber = PrefsUtils.getImei();

    /**
     * 推送注册ID；JpushReceiver 收到注册广播时写入，登录后由 HomeModel.JpushIDToServer 上报
     */
    public static String pushRegistrationId = "";

    /**
     * 当前登录用户的ID，未登录时为 ""
     */
    public static String getCurrentUserId() {
        return UserPrefs.getUserBean().getUserID();
    }

    /**
     * 用户ID既不是 "" 也不是 "0" 时算已登录
     */
    public static boolean isLoggedIn() {
        String uid = getCurrentUserId();
        return uid != null && !uid.equals("") && !uid.equals("0");
    }

    private static String readVersionName() {
        try {
            Context context = JokeApplicationLike.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "1.0";
        }
    }
}
