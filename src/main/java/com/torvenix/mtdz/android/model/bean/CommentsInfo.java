/*
 * Holds one comment in the detail-page list, together with its chain of earlier comments it
 * replies to. Server fields default to "" or "0". The comment list starts empty, so a comment with
 * no parents can be iterated without a null check. The last two fields are not part of the
 * response: the list code sets them on the first item of each group, so the adapter can draw a
 * section header above it.
 */
package com.torvenix.mtdz.android.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页评论列表的一条(热门或最新)。title 与 showHeadView 只在本地用，标记分组标题。
 */
public class CommentsInfo {

    /**
     * Comment ID, used by like and remove requests.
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
    /**
     * "1" 表示神评论
     */
    private String is_god = "0";
    /**
     * 回复链，从近到远
     */
    private List<CommentBean> comment = new ArrayList<>();
    /**
     * Header text for the group this item starts. It is only meaningful when showHeadView is true.
     */
    private String title = "";
    /**
     * Defaults to false. Only the first item of each group has it set to true, and every other
     * item is drawn without a header.
     */
    private boolean showHeadView;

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

    public String getIs_god() {
        return is_god;
    }

    public void setIs_god(String is_god) {
        this.is_god = is_god;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowHeadView() {
        return showHeadView;
    }

    public void setShowHeadView(boolean showHeadView) {
        this.showHeadView = showHeadView;
    }
}
