/*
 * Holds the user returned by login, registration and login checks. Every field defaults to "", so
 * an absent key reads as empty. login_key is the value sent back on the next check to keep the
 * session. Its other fields mirror the profile data shown for the signed-in account.
 */
package com.torvenix.mtdz.android.model.bean;

/**
 * 登录、注册、登录检查返回的用户。login_key 用于之后的登录检查(User.IsLogin)。
 */
public class LoginInfo {

    /**
     * User ID of the signed-in account. It is "" when the response did not include one.
     */
    private String uid = "";
    private String name = "";
    private String logo = "";
    private String sex = "";
    private String desc = "";
    /**
     * Sent back on later login checks. It stays "" if the server did not issue one.
     */
    private String login_key = "";
    /**
     * Only "1" marks a VIP, as in ComUserInfo.
     */
    private String isvip = "";
    private String auth_name = "";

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogin_key() {
        return login_key;
    }

    public void setLogin_key(String login_key) {
        this.login_key = login_key;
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
