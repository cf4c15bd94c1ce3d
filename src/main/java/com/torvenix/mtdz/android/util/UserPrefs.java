/*
 * Reads and writes the current user and a handful of settings through PrefsUtils, each under its
 * own string key. The user is stored as Java-serialized bytes encoded as Base64 text, and
 * getUserBean undoes saveUserBean step by step. A missing or unreadable user value gives an empty
 * UserBean instead of null. Boolean settings carry their defaults here, while the integer and JSON
 * values are kept as strings.
 */
package com.torvenix.mtdz.android.util;

import android.text.TextUtils;
import android.util.Base64;

import com.torvenix.mtdz.android.model.bean.UserBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 当前用户与设置项的存储，和 PrefsUtils 用同一个存储。
 * UserBean 以 Java 序列化后的 Base64 文本保存。
 */
public class UserPrefs {
    private static final String KEY_USER = "user_bean";

    /**
     * 从不返回 null：没有保存的用户(未登录)时返回一个空的 UserBean，其 userID 为 ""
     */
    public static UserBean getUserBean() {
        // The decoding goes from Base64 text to bytes, from bytes to an ObjectInputStream, and
        // then readObject, cast to UserBean.
        String text = PrefsUtils.getString(KEY_USER);
        if (!TextUtils.isEmpty(text)) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
                try {
                    return (UserBean) in.readObject();
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // A corrupt string, or stored bytes that no longer match the UserBean class, land
                // here and fall through to the empty UserBean.
                e.printStackTrace();
            }
        }
        return new UserBean();
    }

    public static void saveUserBean(UserBean bean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bean);
            // Closing the object stream before toByteArray flushes its buffered bytes, so the
            // Base64 text holds the whole object.
            out.close();
            // The same Base64.DEFAULT flag is used when getUserBean decodes the text.
            PrefsUtils.putString(KEY_USER, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearUserBean() {
        PrefsUtils.putString(KEY_USER, null);
    }

    /**
     * 没有保存过时返回 -1
     */
    public static int getStateViewHeight() {
        String height = PrefsUtils.getString("state_view_height");
        // The stored value is the decimal text written by setStateViewHeight, so "120" gives 120.
        // An empty or absent value gives -1.
        return TextUtils.isEmpty(height) ? -1 : Integer.parseInt(height);
    }

    public static void setStateViewHeight(int height) {
        PrefsUtils.putString("state_view_height", String.valueOf(height));
    }

    /**
     * 审核页的引导还没看过时为 true
     */
    public static boolean isFirst() {
        // Defaults to true, so the guide shows until setFirst(false) is called, which
        // CheckGuideDialog does when it is dismissed.
        return PrefsUtils.getBoolean("check_first", true);
    }

    public static void setFirst(boolean first) {
        PrefsUtils.putBoolean("check_first", first);
    }

    public static boolean isGifAutoPlay() {
        // GIF and video autoplay both default to on, while favor_retrans defaults to off.
        return PrefsUtils.getBoolean("gif_auto_play", true);
    }

    public static void setGifAutoPlay(boolean autoPlay) {
        PrefsUtils.putBoolean("gif_auto_play", autoPlay);
    }

    public static boolean isVideoAutoPlay() {
        return PrefsUtils.getBoolean("video_auto_play", true);
    }

    public static void setVideoAutoPlay(boolean autoPlay) {
        PrefsUtils.putBoolean("video_auto_play", autoPlay);
    }

    /**
     * 收藏时是否同时转发
     */
    public static boolean isFavorRetrans() {
        return PrefsUtils.getBoolean("favor_retrans", false);
    }

    public static void setFavorRetrans(boolean retrans) {
        PrefsUtils.putBoolean("favor_retrans", retrans);
    }

    /**
     * 缓存的视频广告 JSON 数组文本，没有时返回 null
     */
    public static String getVideoAd() {
        String ads = PrefsUtils.getString("video_ad");
        // An empty stored string is treated the same as no value.
        return TextUtils.isEmpty(ads) ? null : ads;
    }

    public static void setVideoAd(String json) {
        PrefsUtils.putString("video_ad", json);
    }
}
