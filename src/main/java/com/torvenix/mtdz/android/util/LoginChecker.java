/*
 * Re-validates the saved login with the server and brings local state in line with the answer.
 * checkLogin reads the stored UserBean and builds a signed request from its login type and key,
 * then sends it through HttpClient. The callback either refreshes the saved name and avatar or
 * clears the stored login. Every outcome except a missing network ends in finishLogin, which posts
 * the result through EventPoster and, on failure, also drops the UserBean.
 */
package com.torvenix.mtdz.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.model.bean.BaseHttpUserHashMap;
import com.torvenix.mtdz.android.model.bean.LoginInfo;
import com.torvenix.mtdz.android.model.bean.UserBean;
import com.torvenix.mtdz.android.navigation.crypto.RequestSigner;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

public class LoginChecker {

    public static void checkLogin() {
        // With no network nothing is checked and no event is posted, so the stored login data
        // stays as it is.
        if (!NetworkUtils.isNetworkAvailable()) return;

        UserBean userBean = UserPrefs.getUserBean();
        if (userBean == null) {
            Logger.d("检查userBean == null");
            finishLogin(false);
        } else {
            String userLoginToken = userBean.getUserLoginToken();
            String logintypes = userBean.getUserLoginTypes();
            String userLoginPhone = userBean.getUserLoginPhone();
            String userLoginKyeCode = userBean.getUserLoginKyeCode();
            // Both the key code and the login type must be non-empty; otherwise the login is
            // treated as failed and no request is sent.
            if (!TextUtils.isEmpty(userLoginKyeCode) && !TextUtils.isEmpty(logintypes)) {
                Context context = JokeApplicationLike.getContext();
                HashMap paramsMap = new BaseHttpUserHashMap();
                paramsMap.put("type", logintypes);
                paramsMap.put("login_key", userLoginKyeCode);
                // Type "3" sends the phone, and "4" to "6" send the token under the matching
                // openid key; any other type sends only type and login_key.
                if (logintypes.equals("3")) {
                    paramsMap.put("phone", userLoginPhone);
                } else if (logintypes.equals("4")) {
                    paramsMap.put("qq_openid", userLoginToken);
                } else if (logintypes.equals("5")) {
                    paramsMap.put("weixin_openid", userLoginToken);
                } else if (logintypes.equals("6")) {
                    paramsMap.put("weibo_openid", userLoginToken);
                }
                // The signature is computed from the map as built so far, so the "s" entry and the
                // extra parameter added below are not in the map when it is computed.
                String s = RequestSigner.signWithService(paramsMap, "User.IsLogin");
                paramsMap.put("s", s);
                paramsMap.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
                Logger.d("cq=============[检查登录 map]===========" + ApiConstants.loginCheckUrl);
                HttpClient.request(ApiConstants.loginCheckUrl, paramsMap, context, new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Logger.d("cq=============[检查登录 错误 ]===========" + e.getMessage());
                        clearLoginInfo();
                        finishLogin(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleLoginResponse(response, id);
                    }

                    public void handleLoginResponse(String response, int id) {
                        try {
                            com.alibaba.fastjson.JSONObject data_jsonData = com.alibaba.fastjson.JSON.parseObject(response);
                            Integer ret = data_jsonData.getInteger("ret");
                            // A null "ret" throws here and lands in the catch below, like any
                            // parse failure.
                            if (ret.intValue() == 200) {
                                String userinfo = data_jsonData.getString("data");
                                List<LoginInfo> data_users = com.alibaba.fastjson.JSON.parseArray(userinfo, LoginInfo.class);
                                // Only the first entry is used; an empty array throws in get and
                                // is handled as a failed check.
                                LoginInfo loginInfo = data_users.get(0);
                                String userHeadUrl = loginInfo.getLogo();//更新用户头像
                                String userName = loginInfo.getName();//更新用户昵称
                                // The bean is read again rather than reused, and the refreshed
                                // name and avatar go both into it and into separate prefs keys,
                                // with the raw response kept under "loginuserinfo".
                                UserBean userBean = UserPrefs.getUserBean();
                                userBean.setUserName(userName).setUserHeadUrl(userHeadUrl);
                                UserPrefs.saveUserBean(userBean);
                                PrefsUtils.putString("loginsuccess", userName);
                                PrefsUtils.putString("loginlogo", userHeadUrl);
                                PrefsUtils.putString("loginuserinfo", response);
                                finishLogin(true);
                            } else {
                                Logger.d("cq=============[检查登录1]===========" + response);
                                finishLogin(false);
                                clearLoginInfo();
                            }
                        } catch (Exception e) {
                            Logger.d("cq=============[检查登录2]===========" + response);
                            finishLogin(false);
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                finishLogin(false);
            }
        }
    }


    /**
     * Resets the stored login prefs: both uid keys go to "0" and every other key to null.
     */
    private static void clearLoginInfo() {
        PrefsUtils.putString("loginuid", "0");
        PrefsUtils.putString("loginKeycode", null);
        PrefsUtils.putString("loginuserinfo", null);
        PrefsUtils.putString("loginphones", null);
        PrefsUtils.putString("loginstoken", null);
        PrefsUtils.putString("loginsuccess", null);
        PrefsUtils.putString("logintype", null);
        PrefsUtils.putString("loginlogo", null);
        PrefsUtils.putString("personuid", "0");
    }

    /**
     * Posts the outcome through EventPoster.postLogout; on failure the saved UserBean is cleared
     * first.
     */
    private static void finishLogin(boolean loginsucess) {
        if (loginsucess) {
            EventPoster.postLogout(true);
        } else {
            UserPrefs.clearUserBean();
            EventPoster.postLogout(false);
        }
    }
}
