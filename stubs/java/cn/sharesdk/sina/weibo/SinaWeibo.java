/*
 * Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk, not served by any registry).
 */
package cn.sharesdk.sina.weibo;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void putUserInfo(HashMap<String, Object> res, PlatformDb db) {
        res.put("screen_name", db.getUserName());
        res.put("avatar_large", db.getUserIcon());
    }
}
