/*
 * Records one uploaded image for the create-post request. It is set only through the constructor
 * and has no setters, so the values passed in are the ones sent. Width and height are ints here,
 * unlike JokeImgInfo's text fields.
 */
package com.torvenix.mtdz.android.model.bean;

/**
 * 一张已上传的图片。发帖时整组转成 JSON 数组作为 "img" 参数，position 是选择时的顺序。
 */
public class UploadImageBean {
    /**
     * 上传时的对象键(前缀/任务ID序号.jpg)
     */
    private String img_url;
    private int width;
    private int height;
    private String position;

    /**
     * Position is passed as text; it is the index the user picked the image in, so the server can
     * restore the order.
     */
    public UploadImageBean(String img_url, int width, int height, String position) {
        this.img_url = img_url;
        this.width = width;
        this.height = height;
        this.position = position;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPosition() {
        return position;
    }
}
