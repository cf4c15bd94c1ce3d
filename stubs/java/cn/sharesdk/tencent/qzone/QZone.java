/*
 * Stand-in for ShareSDK's QQ Zone platform (cn.sharesdk, not served by any registry); the app only
 * shares to it.
 */
package cn.sharesdk.tencent.qzone;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void putUserInfo(HashMap<String, Object> res, PlatformDb db) {
        res.put("nickname", db.getUserName());
        res.put("figureurl_qq_2", db.getUserIcon());
    }
}
