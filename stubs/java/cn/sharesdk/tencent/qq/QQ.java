/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk, not served by any registry).
 */
package cn.sharesdk.tencent.qq;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class QQ extends Platform {
    public static final String NAME = "QQ";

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
