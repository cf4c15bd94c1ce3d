/*
 * Stores one top comment attached to a cached post and is persisted by LitePal alongside its
 * JokeEntity. Text fields default to "", and the like count defaults to "0", so it can be parsed
 * as a number even when the server omits it. likes is an int and defaults to 0, which reads as not
 * liked.
 */
package com.torvenix.mtdz.android.model.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 帖子下的神评论，随 JokeEntity 一起缓存(LitePal 表)。
 */
public class CommentInfo extends DataSupport implements Serializable {

    /**
     * Comment ID, used to address this comment in like and remove requests.
     */
    private String cid = "";
    private String uid = "";
    private String name = "";
    private String logo = "";
    private String isvip = "";
    private String auth_name = "";
    private String content = "";
    private String ctime = "";
    /**
     * 点赞数，数字文本
     */
    private String goods = "0";
    /**
     * 1 表示当前用户已点赞，0 未点赞
     */
    private int likes;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }
}
