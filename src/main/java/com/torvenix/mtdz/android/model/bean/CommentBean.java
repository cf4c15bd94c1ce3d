/*
 * Holds one parent comment in a reply chain, as listed in CommentsInfo.comment. It is a plain
 * holder: every field defaults to "", so a missing name or content renders as empty text instead
 * of failing.
 */
package com.torvenix.mtdz.android.model.bean;

/**
 * 一条评论所回复的上级评论，显示为 "//@name:content"。
 */
public class CommentBean {

    private String uid = "";
    private String name = "";
    private String logo = "";
    /**
     * Same VIP convention as ComUserInfo.isvip: only "1" marks a VIP.
     */
    private String isvip = "";
    private String auth_name = "";
    private String content = "";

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
