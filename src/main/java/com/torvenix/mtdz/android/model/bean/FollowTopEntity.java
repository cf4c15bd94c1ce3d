/*
 * Holds one user row in a follow, fan or recommendation list. The fields map straight to JSON keys
 * and default to "". The is_my_follow field decides the row's button: "1" and "0" select the two
 * follow states, and any other value hides the button.
 */
package com.torvenix.mtdz.android.model.bean;

/**
 * 关注、粉丝、推荐关注列表里的一个用户。
 */
public class FollowTopEntity {

    /**
     * User ID of the listed person, sent as the target of follow and unfollow requests.
     */
    private String uid = "";
    private String name = "";
    private String logo = "";
    private String desc = "";
    private String isvip = "";
    private String auth_name = "";
    /**
     * 当前用户是否已关注他："1" 已关注，"0" 未关注，其它值不显示按钮
     */
    private String is_my_follow = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getIs_my_follow() {
        return is_my_follow;
    }

    public void setIs_my_follow(String is_my_follow) {
        this.is_my_follow = is_my_follow;
    }
}
