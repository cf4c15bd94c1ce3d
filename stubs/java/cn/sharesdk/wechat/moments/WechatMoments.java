/*
 * Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk, not served by any registry); the app
 * only shares to it.
 */
package cn.sharesdk.wechat.moments;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void putUserInfo(HashMap<String, Object> res, PlatformDb db) {
        res.put("nickname", db.getUserName());
        res.put("headimgurl", db.getUserIcon());
    }
}
