/*
 * Stand-in for ShareSDK (cn.sharesdk, not served by any registry): the signed-in account of a
 * platform. The stand-in's account is derived from the platform name: a fixed open id per
 * platform, a name such as "QQ用户" and no avatar (empty).
 */
package cn.sharesdk.framework;

import java.util.UUID;

public class PlatformDb {
    private final String userId;
    private final String userName;

    PlatformDb(String platformName) {
        userId = UUID.nameUUIDFromBytes(platformName.getBytes()).toString().replace("-", "").toUpperCase();
        userName = platformName + "用户";
    }

    /** The open id. */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** Avatar URL; empty, as the stand-in has no picture to offer. */
    public String getUserIcon() {
        return "";
    }
}
