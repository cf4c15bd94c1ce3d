/*
 * Stand-in for ShareSDK's WeChat platform (cn.sharesdk, not served by any registry).
 */
package cn.sharesdk.wechat.friends;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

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
