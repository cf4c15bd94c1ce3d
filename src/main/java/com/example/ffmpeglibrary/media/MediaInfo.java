/*
 * Holds the metadata of one media item in public mutable fields that callers fill in directly. The
 * numeric fields start at -1 until assigned, except trackCount, which starts at 1. clone and copy
 * both give a shallow field-by-field copy. isImage, isVideo and isAudio classify the item only by
 * the prefix of mimeType.
 */
package com.example.ffmpeglibrary.media;

/**
 * 媒体信息
 */
public class MediaInfo implements Cloneable {
    /**
     * 路径
     **/
    public String path;
    /**
     * 数据源
     **/
    public String dataSource;
    /**
     * 标题
     **/
    public String title;
    /**
     * 展示名称
     **/
    public String displayName;
    /**
     * MIME类型
     **/
    public String mimeType;
    /**
     * 最后修改日期
     **/
    public String dateModified;
    /**
     * 艺术家
     **/
    public String artist;
    /**
     * 专辑
     **/
    public String album;
    /**
     * 风格
     **/
    public String genre;
    /**
     * 语言
     **/
    public String language;
    /**
     * 媒体容器格式名称
     **/
    public String containerFormat;
    /**
     * 缩略图地址
     **/
    public String thumbnailPath;
    /**
     * 媒体数据格式名称
     **/
    public String codecName;
    /**
     * 编码器名称
     **/
    public String encoder;
    /**
     * 宽
     **/
    public int width = -1;
    /**
     * 高
     **/
    public int height = -1;
    /**
     * 比特率
     **/
    public int bitRate = -1;
    /**
     * 音频通道数量
     **/
    public int audioChannels = -1;
    /**
     * 采样率
     **/
    public int sampleRate = -1;
    /**
     * 帧数
     **/
    public int frameCount = -1;
    /**
     * 帧率
     **/
    public double frameRate = -1;
    /**
     * 轨道数量
     **/
    public int trackCount = 1;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy so both methods return the same kind of copy, already cast to
        // MediaInfo by copy.
        return copy();
    }

    public MediaInfo() {

    }

    public MediaInfo(String path) {
        this.path = path;
    }

    public MediaInfo copy() throws CloneNotSupportedException {
        // Object.clone copies every field one by one into a new object of the same runtime class;
        // it works because the class implements Cloneable.
        return (MediaInfo) super.clone();
    }

    /**
     * 是否为图片
     */
    public boolean isImage() {
        // A null mimeType gives false; otherwise "image/png" gives true and "video/mp4" gives
        // false.
        return mimeType != null ? mimeType.startsWith("image") : false;
    }

    /**
     * 是否为视频
     */
    public boolean isVideo() {
        return mimeType != null ? mimeType.startsWith("video") : false;
    }

    /**
     * 是否为音频
     */
    public boolean isAudio() {
        // Same prefix test as isImage and isVideo, so at most one of the three can be true for a
        // given mimeType.
        return mimeType != null ? mimeType.startsWith("audio") : false;
    }
}
