/*
 * Holds an upload task issued by the server before a new post is created. Media files are uploaded
 * under the returned prefixes, named with the task ID, and the later create request refers to
 * them.
 */
package com.torvenix.mtdz.android.model.bean;

/**
 * 发帖前申请的上传任务：文件以 images/video 为前缀、uploadTaskID 为名上传。
 */
public class TaskBean {

    /**
     * Used as the base file name, with a sequence number added for each image.
     */
    private String uploadTaskID = "";
    private String images = "";
    private String video = "";

    public String getUploadTaskID() {
        return uploadTaskID;
    }

    public void setUploadTaskID(String uploadTaskID) {
        this.uploadTaskID = uploadTaskID;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
