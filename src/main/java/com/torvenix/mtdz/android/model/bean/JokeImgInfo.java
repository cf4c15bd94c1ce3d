/*
 * Holds one image of a post and is persisted by LitePal alongside its JokeEntity. It has both a
 * full and a thumbnail address, its size as text, and a file extension that lets callers tell
 * animated images from still ones.
 */
package com.torvenix.mtdz.android.model.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 帖子图片，随 JokeEntity 一起缓存(LitePal 表)。宽高是数字文本，调用处 parseInt。
 */
public class JokeImgInfo extends DataSupport implements Serializable {

    private String img_url = "";
    /**
     * 缩略图地址
     */
    private String lit_pic = "";
    /**
     * Width and height default to "0", so parseInt yields 0 rather than throwing when the server
     * omits them.
     */
    private String width = "0";
    private String height = "0";
    /**
     * 后缀名，如 "gif"、"jpg"
     */
    private String extension = "";

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLit_pic() {
        return lit_pic;
    }

    public void setLit_pic(String lit_pic) {
        this.lit_pic = lit_pic;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
