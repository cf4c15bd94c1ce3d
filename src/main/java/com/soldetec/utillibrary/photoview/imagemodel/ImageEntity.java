/*
 * Describes one picture for the zoomable viewer entirely as strings: the big and small URLs, the
 * original width and height, and the type. Sizes stay text; MyPhotoView.parseSize turns any that
 * cannot be parsed into 0.
 */
package com.soldetec.utillibrary.photoview.imagemodel;

/**
 * 大图浏览的一张图：大图、小图（先显示的缩略图）、原始宽高与类型（如 "gif"、"jpg"）。
 * Setters return this so a page can be described in one chain.
 */
public class ImageEntity {
    private String bigImageUrl;
    private String smallImageUrl;
    /**
     * Original width as text; a value that does not parse as an integer counts as unknown when
     * loading, and so does a missing height.
     */
    private String bigWidth;
    private String bigHeight;
    /**
     * Compared with "gif" exactly and case-sensitively to choose the disk cache strategy.
     */
    private String imgType;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public ImageEntity setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
        return this;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public ImageEntity setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
        return this;
    }

    public String getBigWidth() {
        return bigWidth;
    }

    public ImageEntity setBigWidth(String bigWidth) {
        this.bigWidth = bigWidth;
        return this;
    }

    public String getBigHeight() {
        return bigHeight;
    }

    public ImageEntity setBigHeight(String bigHeight) {
        this.bigHeight = bigHeight;
        return this;
    }

    public String getImgType() {
        return imgType;
    }

    public ImageEntity setImgType(String imgType) {
        this.imgType = imgType;
        return this;
    }
}
