/*
 * Holds one video-ad entry: the post id, post type, image URL, head image URL and title, plus a
 * toString that prints all five. Every field starts as "", so each getter returns "" rather than
 * null until a setter stores something else.
 */
package com.torvenix.mtdz.android.model.bean;

public class VideoAdBean {

    private String joke_id = "";
    /**
     * 帖子类型
     */
    private String type = "";
    private String img_url = "";
    private String head_url = "";
    private String title = "";

    @Override
    public String toString() {
        return "VideoAdBean{" +
                "joke_id='" + joke_id + '\'' +
                ", type='" + type + '\'' +
                ", img_url='" + img_url + '\'' +
                ", head_url='" + head_url + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public String getJoke_id() {
        return joke_id;
    }

    /**
     * Each setter returns this, so calls chain, for example new
     * VideoAdBean().setJoke_id("5").setType("1").setTitle("t") fills three fields in one
     * expression.
     */
    public VideoAdBean setJoke_id(String joke_id) {
        this.joke_id = joke_id;
        return this;
    }

    public String getType() {
        return type;
    }

    public VideoAdBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getImg_url() {
        return img_url;
    }

    public VideoAdBean setImg_url(String img_url) {
        this.img_url = img_url;
        return this;
    }

    public String getHead_url() {
        return head_url;
    }

    public VideoAdBean setHead_url(String head_url) {
        this.head_url = head_url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public VideoAdBean setTitle(String title) {
        this.title = title;
        return this;
    }
}
