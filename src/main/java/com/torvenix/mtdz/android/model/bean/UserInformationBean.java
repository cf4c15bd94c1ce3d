/*
 * Holds the profile shown on a user's home page: sex code, whether the current user follows them,
 * level and experience, bio, and four counts. Apart from follow, every field is text and defaults
 * to "".
 */
package com.torvenix.mtdz.android.model.bean;

/**
 * 用户主页资料。
 */
public class UserInformationBean {

    /**
     * "0"、"1" 男，"2" 女
     */
    private String sex = "";
    /**
     * 1 表示当前用户已关注此人，0 未关注
     */
    private int follow;
    /**
     * Level and experience are kept as the raw server text and are not parsed here.
     */
    private String level = "";
    private String exp = "";
    private String desc = "";
    /**
     * The four counts stay as text. Unlike JokeEntity's counters, they default to "" and not "0".
     */
    private String follow_count = "";
    private String followed_count = "";
    private String joke_count = "";
    private String comment_count = "";

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public String getFollowed_count() {
        return followed_count;
    }

    public void setFollowed_count(String followed_count) {
        this.followed_count = followed_count;
    }

    public String getJoke_count() {
        return joke_count;
    }

    public void setJoke_count(String joke_count) {
        this.joke_count = joke_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }
}
