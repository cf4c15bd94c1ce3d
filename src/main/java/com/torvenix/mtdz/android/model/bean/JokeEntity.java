/*
 * Represents one post as parsed from list and detail responses, and also as a LitePal row for
 * offline list caching. Its author, images, videos and top comments are stored as linked rows in
 * their own tables. Counters are kept as text with "0" defaults. Per-user state (likes, keep,
 * follow) is kept as ints that default to 0. typeName tags a row with the list it was cached for.
 * light is runtime-only and excluded from the table.
 */
package com.torvenix.mtdz.android.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条帖子。也是 LitePal 实体：列表页按 typeName 缓存，作者、图片、视频、神评论作为关联一起保存。
 * 数字类的计数都是数字文本，调用处 parseInt。
 */
public class JokeEntity extends DataSupport implements Serializable {

    /**
     * 帖子ID，JSON 中为 "id"。LitePal 把名为 id 的字段当作行号，所以存成 jokeID。
     */
    @JSONField(name = "id")
    private String jokeID = "";
    /**
     * 帖子类型：1 段子，2 视频，3 图片，4 美女；列表里的"加载更多"标记为 -1
     */
    private String type = "";
    private String content = "";
    private String date = "";
    /**
     * Each counter starts at "0", so Integer.parseInt works even when the response omits the key.
     * A screen changing a count writes it back as text, for example "12" becomes "13" after a
     * like.
     */
    private String good_num = "0";
    private String low_num = "0";
    private String share_num = "0";
    private String comment_num = "0";
    /**
     * 当前用户的表态：1 点赞，2 点踩，0 未表态
     */
    private int likes;
    /**
     * 0 未收藏，1 已收藏
     */
    private int keep;
    /**
     * 1 表示当前用户已关注作者
     */
    private int follow;
    /**
     * 审核状态：1 审核中，2 已通过，3 未通过
     */
    private String audit_status = "";
    /**
     * "2" 表示热门
     */
    private String is_best = "";
    /**
     * Pre-created, so getCom_user_info() is non-null for a parsed post without an author block.
     * ShareInfo relies on this when it falls back to the author's avatar.
     */
    private ComUserInfo com_user_info = new ComUserInfo();
    /**
     * The image and video lists start empty, so a text-only post reports zero media rather than
     * null.
     */
    private List<JokeImgInfo> images = new ArrayList<>();
    private List<VideoInfo> video = new ArrayList<>();
    /**
     * 神评论
     */
    private List<CommentInfo> comment = new ArrayList<>();
    /**
     * 本地缓存所属的列表名
     */
    private String typeName = "";
    /**
     * 视频列表中正在播放的一条，只在本地用，不缓存
     */
    @Column(ignore = true)
    private boolean light;

    public String getJokeID() {
        return jokeID;
    }

    public void setJokeID(String jokeID) {
        this.jokeID = jokeID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGood_num() {
        return good_num;
    }

    public void setGood_num(String good_num) {
        this.good_num = good_num;
    }

    public String getLow_num() {
        return low_num;
    }

    public void setLow_num(String low_num) {
        this.low_num = low_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getKeep() {
        return keep;
    }

    public void setKeep(int keep) {
        this.keep = keep;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getIs_best() {
        return is_best;
    }

    public void setIs_best(String is_best) {
        this.is_best = is_best;
    }

    public ComUserInfo getCom_user_info() {
        return com_user_info;
    }

    public void setCom_user_info(ComUserInfo com_user_info) {
        this.com_user_info = com_user_info;
    }

    public List<JokeImgInfo> getImages() {
        return images;
    }

    public void setImages(List<JokeImgInfo> images) {
        this.images = images;
    }

    public List<VideoInfo> getVideo() {
        return video;
    }

    public void setVideo(List<VideoInfo> video) {
        this.video = video;
    }

    public List<CommentInfo> getComment() {
        return comment;
    }

    public void setComment(List<CommentInfo> comment) {
        this.comment = comment;
    }

    /**
     * Set this before saving. Rows saved with a different name fall into a different cached list.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }
}
