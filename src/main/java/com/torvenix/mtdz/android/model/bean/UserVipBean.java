/*
 * Plain data holder for one user's VIP status, name, auth name and uid, with getters, setters and
 * a toString that prints all four fields in quotes.
 */
package com.torvenix.mtdz.android.model.bean;

public class UserVipBean {
    /**
     * 是否是VIP
     */
    private String isvip = "0";
    private String name;
    private String auth_name;
    private String uid;

    @Override
    public String toString() {
        return "UserVipBean{" +
                "isvip='" + isvip + '\'' +
                ", name='" + name + '\'' +
                ", auth_name='" + auth_name + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    /**
     * isvip starts as "0", so this returns "0" until setIsvip stores another value; name,
     * auth_name and uid start as null.
     */
    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuth_name() {
        return auth_name;
    }

    public void setAuth_name(String auth_name) {
        this.auth_name = auth_name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
