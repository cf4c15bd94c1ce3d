/*
 * Stores the author of a post and is persisted by LitePal as its own table, linked to the owning
 * JokeEntity. Fields default to "" so a post whose author block is partial still displays without
 * null checks. Serializable lets it travel inside a JokeEntity through an Intent or Bundle.
 */
package com.torvenix.mtdz.android.model.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 帖子作者信息，随 JokeEntity 一起缓存(LitePal 表)。
 */
public class ComUserInfo extends DataSupport implements Serializable {

    /**
     * Field names follow the snake_case JSON keys, so fastjson fills them through the matching
     * getters and setters without annotations.
     */
    private String user_id = "";
    private String user_name = "";
    private String user_img_url = "";
    /**
     * "1" 表示 VIP，见 AppConstants.vipFlag
     */
    private String isvip = "";
    private String auth_name = "";

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getAuth_name() {
        return auth_name;
    }

    public void setAuth_name(String auth_name) {
        this.auth_name = auth_name;
    }
}
