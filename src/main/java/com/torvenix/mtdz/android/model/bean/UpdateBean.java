/*
 * Plain holder for app update details: nine string fields for version name and code, app name and
 * size, download and image URLs, a feature image, a time and a description. Each starts as an
 * empty string and has a void setter, and toString prints all nine in declaration order.
 */
package com.torvenix.mtdz.android.model.bean;

public class UpdateBean {

    private String VersionName = "";
    private String app_name = "";
    /**
     * Held as text, so a version check must parse it before comparing numbers: as strings,
     * "10".compareTo("9") is negative, ranking 10 below 9.
     */
    private String VersionCode = "";
    /**
     * Also text; any size arithmetic or formatting has to convert it first.
     */
    private String app_size = "";
    private String app_url = "";
    private String app_img_url = "";
    private String img_new_feature = "";
    private String ctime = "";
    private String desc = "";

    @Override
    public String toString() {
        return "UpdateBean{" +
                "VersionName='" + VersionName + '\'' +
                ", app_name='" + app_name + '\'' +
                ", VersionCode='" + VersionCode + '\'' +
                ", app_size='" + app_size + '\'' +
                ", app_url='" + app_url + '\'' +
                ", app_img_url='" + app_img_url + '\'' +
                ", img_new_feature='" + img_new_feature + '\'' +
                ", ctime='" + ctime + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    public String getVersionName() {
        return VersionName;
    }

    /**
     * The parameter shares the field's capitalised name, so the this. prefix is what makes the
     * assignment reach the field instead of the parameter.
     */
    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String VersionCode) {
        this.VersionCode = VersionCode;
    }

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApp_img_url() {
        return app_img_url;
    }

    public void setApp_img_url(String app_img_url) {
        this.app_img_url = app_img_url;
    }

    public String getImg_new_feature() {
        return img_new_feature;
    }

    public void setImg_new_feature(String img_new_feature) {
        this.img_new_feature = img_new_feature;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
