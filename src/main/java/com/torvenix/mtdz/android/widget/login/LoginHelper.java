/*
 * Builds a UserBean from the returned user and the request parameters and stores it through
 * UserPrefs. It then stores the whole response as a JSON string under "loginuserinfo" in
 * PrefsUtils. The login type in the request decides which third-party openid, if any, becomes the
 * stored token.
 */
package com.torvenix.mtdz.android.widget.login;

import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.model.bean.LoginInfo;
import com.torvenix.mtdz.android.model.bean.UserBean;
import com.torvenix.mtdz.android.util.PrefsUtils;
import com.torvenix.mtdz.android.util.UserPrefs;

import java.util.Map;

/**
 * 登录成功后保存当前用户。LoginChecker 用这里保存的登录方式、login_key、手机号或第三方 openid 检查登录状态。
 */
public class LoginHelper {

    /**
     * @param response 登录接口返回的整个 JSON
     * @param loginInfo 返回的用户
     * @param phone     手机号登录时的手机号，第三方登录为 null
     * @param params    登录请求的参数，从中取登录方式 "type" 和第三方 openid
     */
    public static void saveLoginInfo(JSONObject response, LoginInfo loginInfo, String phone, Map<String, String> params) {
        // Types "4", "5" and "6" take the token from qq_openid, weixin_openid and weibo_openid.
        // Any other type, including a missing one, keeps the empty token.
        String type = params.get("type");
        String token = "";
        if ("4".equals(type)) {
            token = params.get("qq_openid");
        } else if ("5".equals(type)) {
            token = params.get("weixin_openid");
        } else if ("6".equals(type)) {
            token = params.get("weibo_openid");
        }
        // A null phone is stored as an empty string.
        UserBean bean = new UserBean()
                .setUserID(loginInfo.getUid())
                .setUserName(loginInfo.getName())
                .setUserHeadUrl(loginInfo.getLogo())
                .setUserSex(loginInfo.getSex())
                .setUserIntroduction(loginInfo.getDesc())
                .setIsVip(loginInfo.getIsvip())
                .setAuthentication(loginInfo.getAuth_name())
                .setUserLoginTypes(type)
                .setUserLoginKyeCode(loginInfo.getLogin_key())
                .setUserLoginPhone(phone == null ? "" : phone)
                .setUserLoginToken(token);
        UserPrefs.saveUserBean(bean);
        // 和 LoginChecker 刷新登录时一样，保存最近一次登录的返回
        PrefsUtils.putString("loginuserinfo", response.toJSONString());
    }
}
