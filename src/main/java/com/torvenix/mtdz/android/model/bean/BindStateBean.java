/*
 * Holds the profile fields and third-party binding flags returned for the current user. Every
 * field starts as "", so a getter returns "" for any key the response omitted, unless a setter was
 * called with null. A binding flag that is anything other than "1" (including "") counts as
 * unbound.
 */
package com.torvenix.mtdz.android.model.bean;

/**
 * 用户资料与各账号的绑定状态；qq、weixin、weibo 为 "1" 表示已绑定。
 */
public class BindStateBean {

    /**
     * Phone stays "" when no phone is bound. Callers can test for emptiness without a null check.
     */
    private String phone = "";
    private String qq = "";
    private String weixin = "";
    private String weibo = "";
    private String name = "";
    /**
     * Sex is kept as the raw server text. Its codes are interpreted by the screens that display
     * it.
     */
    private String sex = "";
    private String logo = "";
    private String desc = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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
}
