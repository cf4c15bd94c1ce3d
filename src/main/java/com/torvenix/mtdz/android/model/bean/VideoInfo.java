/*
 * Holds one post's video as a LitePal row: a cover image URL, a video URL and the frame size, all
 * kept as strings with plain getters and setters. Because it is Serializable, it can be passed as
 * a Serializable extra.
 */
package com.torvenix.mtdz.android.model.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 帖子视频，随 JokeEntity 一起缓存(LitePal 表)。img_url 是首帧图，宽高是数字文本。
 */
public class VideoInfo extends DataSupport implements Serializable {

    private String img_url = "";
    private String video_url = "";
    /**
     * Width and height default to "0", so an unset size still parses as the integer 0 instead of
     * failing.
     */
    private String width = "0";
    private String height = "0";

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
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
}
