/*
 * Message record persisted through LitePal's DataSupport base: a set of string fields with getters
 * and setters, plus a userId and an isLook flag. Every string field except userId starts as a
 * non-null empty string, so an unset getter returns that default rather than null. Setting the id
 * through setId also fills MessageId, which is the copy LitePal stores. setMessageId and
 * setComment_id each write a debug line through Logger whenever they are called.
 */
package com.torvenix.mtdz.android.model.bean;

import com.orhanobut.logger.Logger;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class MessageBean extends DataSupport {

    /**
     * Only field with no initializer, so it stays null until setUserId is called, and toString
     * then prints the text null for it.
     */
    private String userId;

    /**
     * Starts false on every new instance; setLook and isLook are its only accessors, and the
     * getter is named after the field rather than with a get prefix.
     */
    private boolean isLook = false;

    /**
     * The ignore flag keeps id out of the LitePal table, so a stored row keeps this value only in
     * MessageId, which setId fills.
     */
    @Column(ignore = true)
    private String id = "";
    private String MessageId = "";
    private String joke_type = "";
    private String name = "";
    private String joke_id = "";
    private String comment_id = "";
    private String title = "";
    private String content = "";
    private String send_type = "";
    private String ctime = "";
    private String img_url = "";
    private String head_url = "";
    private String uid = "";
    private String imei = "";
    private String joke_content = "";
    private String isvip = "";
    private String auth_name = "";


    /**
     * Leaves out isvip and auth_name, so log output built from this does not show those two
     * fields.
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "userId='" + userId + '\'' +
                ", isLook=" + isLook +
                ", id='" + id + '\'' +
                ", MessageId='" + MessageId + '\'' +
                ", joke_type='" + joke_type + '\'' +
                ", name='" + name + '\'' +
                ", joke_id='" + joke_id + '\'' +
                ", comment_id='" + comment_id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", send_type='" + send_type + '\'' +
                ", ctime='" + ctime + '\'' +
                ", img_url='" + img_url + '\'' +
                ", head_url='" + head_url + '\'' +
                ", uid='" + uid + '\'' +
                ", imei='" + imei + '\'' +
                ", joke_content='" + joke_content + '\'' +
                '}';
    }

    public String getMessageId() {
        return MessageId;
    }

    /**
     * Calls Logger.d with the new value every time, including each call made through setId.
     */
    public void setMessageId(String messageId) {
        MessageId = messageId;
        Logger.d("messageId="+messageId);
    }

    public String getIsvip() {
        return isvip;
    }

    /**
     * Returns this so calls can chain, e.g. bean.setIsvip(v).setAuth_name(n); the other setters
     * here return void and cannot be chained this way.
     */
    public MessageBean setIsvip(String isvip) {
        this.isvip = isvip;
        return this;
    }

    public String getAuth_name() {
        return auth_name;
    }

    public MessageBean setAuth_name(String auth_name) {
        this.auth_name = auth_name;
        return this;
    }

    public String getJoke_id() {
        return joke_id;
    }

    public void setJoke_id(String joke_id) {
        this.joke_id = joke_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    /**
     * Calls Logger.d with a fixed text, not the value.
     */
    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
        Logger.d("comment_id");
    }

    public String getId() {
        return id;
    }

    /**
     * Writes id first and then calls setMessageId with the same value, so after setId("42") both
     * getId and getMessageId return "42" and one debug log line is written.
     */
    public void setId(String id) {
        this.id = id;
        setMessageId(id);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getJoke_content() {
        return joke_content;
    }

    public void setJoke_content(String joke_content) {
        this.joke_content = joke_content;
    }

    public boolean isLook() {
        return isLook;
    }

    public void setLook(boolean look) {
        isLook = look;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJoke_type() {
        return joke_type;
    }

    public void setJoke_type(String joke_type) {
        this.joke_type = joke_type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
