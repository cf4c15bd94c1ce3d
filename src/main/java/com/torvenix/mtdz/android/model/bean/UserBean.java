/*
 * Serializable user record made of 21 string fields, covering profile details, several counts, two
 * status flags and details of the latest login, each starting as an empty string. Each setter
 * returns this, so a bean can be filled in one chain such as new
 * UserBean().setUserID(id).setUserName(n). Some fields are declared after their accessors, which
 * Java allows because fields are visible throughout the class body. toString prints 19 of the
 * fields, all but isVip and authentication.
 */
package com.torvenix.mtdz.android.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a field changes it, and reading back an instance serialized before such a
 * change throws InvalidClassException.
 */
public class UserBean implements Serializable {

    /**
     * 用户ID
     */
    private String userID = "";
    /**
     * 用户名
     */
    private String userName = "";
    /**
     * 用户头像地址
     */
    private String userHeadUrl = "";
    /**
     * 用户性别
     */
    private String userSex = "";
    /**
     * 用户年龄
     */
    private String userAge = "";
    /**
     * 用户等级
     */
    private String userClass = "";

    /**
     * 用户签名
     */
    private String userIntroduction = "";

    /**
     * 用户被关注数量
     */
    private String userFan = "";
    /**
     * 用户关注数量
     */
    private String userAttention = "";
    /**
     * Has no doc comment; like the other fields it starts empty, has a chained setter and appears
     * in toString.
     */
    private String userSuffer = "";
    /**
     * 用户 积分数量
     */
    private String userScore = "";
    /**
     * 用户 发布的内容数量
     */
    private String userjokeCount = "";
    /**
     * 用户 分享的内容数量
     */
    private String userShareCount = "";

    /**
     * Counts such as this one are strings, so any arithmetic must parse them first; a value set to
     * non-digit text makes Integer.parseInt throw NumberFormatException.
     */
    public String getUserCommentCount() {
        return userCommentCount;
    }

    public UserBean setUserCommentCount(String userCommentCount) {
        this.userCommentCount = userCommentCount;
        return this;
    }

    /**
     * 用户 评论的内容数量
     */
    private String userCommentCount = "";

    public String getUserShareCount() {
        return userShareCount;
    }

    public UserBean setUserShareCount(String userShareCount) {
        this.userShareCount = userShareCount;
        return this;
    }

    public String getUserCollectCount() {
        return userCollectCount;
    }

    public UserBean setUserCollectCount(String userCollectCount) {
        this.userCollectCount = userCollectCount;
        return this;
    }

    /**
     * 用户 收藏的内容数量
     */
    private String userCollectCount = "";
    /**
     * 用户最近一次登陆方式
     */
    private String userLoginTypes = "";
    /**
     * Has no doc comment; toString prints it alongside the other login fields.
     */
    private String userLoginKyeCode = "";
    /**
     * 用户最近一次登陆手机号
     */
    private String userLoginPhone = "";
    /**
     * 用户最近一次登陆Token
     */
    private String userLoginToken = "";

    /**
     * Unset, this returns the empty-string default, never null, unless null was passed to
     * setUserID.
     */
    public String getUserID() {
        return userID;
    }

    public UserBean setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public UserBean setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public UserBean setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
        return this;
    }

    public String getUserSex() {
        return userSex;
    }

    public UserBean setUserSex(String userSex) {
        this.userSex = userSex;
        return this;
    }

    public String getUserAge() {
        return userAge;
    }

    public UserBean setUserAge(String userAge) {
        this.userAge = userAge;
        return this;
    }

    public String getUserClass() {
        return userClass;
    }

    public UserBean setUserClass(String userClass) {
        this.userClass = userClass;
        return this;
    }

    public String getUserIntroduction() {
        return userIntroduction;
    }

    public UserBean setUserIntroduction(String userIntroduction) {
        this.userIntroduction = userIntroduction;
        return this;
    }

    public String getUserFan() {
        return userFan;
    }

    /**
     * Stores the text as given with no validation, so "abc" or a negative number is accepted and
     * returned unchanged.
     */
    public UserBean setUserFan(String userFan) {
        this.userFan = userFan;
        return this;
    }

    public String getUserAttention() {
        return userAttention;
    }

    public UserBean setUserAttention(String userAttention) {
        this.userAttention = userAttention;
        return this;
    }

    public String getUserSuffer() {
        return userSuffer;
    }

    public UserBean setUserSuffer(String userSuffer) {
        this.userSuffer = userSuffer;
        return this;
    }

    /**
     * Login type, key code, phone and token are independent fields; nothing here keeps them
     * consistent, so clearing a login means resetting each one separately.
     */
    public String getUserLoginTypes() {
        return userLoginTypes;
    }

    public UserBean setUserLoginTypes(String userLoginTypes) {
        this.userLoginTypes = userLoginTypes;
        return this;
    }

    public String getUserLoginKyeCode() {
        return userLoginKyeCode;
    }

    public UserBean setUserLoginKyeCode(String userLoginKyeCode) {
        this.userLoginKyeCode = userLoginKyeCode;
        return this;
    }

    public String getUserLoginPhone() {
        return userLoginPhone;
    }

    public UserBean setUserLoginPhone(String userLoginPhone) {
        this.userLoginPhone = userLoginPhone;
        return this;
    }

    public String getUserLoginToken() {
        return userLoginToken;
    }

    /**
     * The token is included in toString output together with userLoginPhone, so logging a UserBean
     * writes both values.
     */
    public UserBean setUserLoginToken(String userLoginToken) {
        this.userLoginToken = userLoginToken;
        return this;
    }

    public String getUserScore() {
        return userScore;
    }

    public UserBean setUserScore(String userScore) {
        this.userScore = userScore;
        return this;
    }

    public String getUserjokeCount() {
        return userjokeCount;
    }

    public UserBean setUserjokeCount(String userjokeCount) {
        this.userjokeCount = userjokeCount;
        return this;
    }

    /**
     * Order follows the declarations, including userCommentCount and userCollectCount declared
     * between accessors; the two fields declared last in the class are omitted.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "userID='" + userID + '\'' +
                ", userName='" + userName + '\'' +
                ", userHeadUrl='" + userHeadUrl + '\'' +
                ", userSex='" + userSex + '\'' +
                ", userAge='" + userAge + '\'' +
                ", userClass='" + userClass + '\'' +
                ", userIntroduction='" + userIntroduction + '\'' +
                ", userFan='" + userFan + '\'' +
                ", userAttention='" + userAttention + '\'' +
                ", userSuffer='" + userSuffer + '\'' +
                ", userScore='" + userScore + '\'' +
                ", userjokeCount='" + userjokeCount + '\'' +
                ", userShareCount='" + userShareCount + '\'' +
                ", userCommentCount='" + userCommentCount + '\'' +
                ", userCollectCount='" + userCollectCount + '\'' +
                ", userLoginTypes='" + userLoginTypes + '\'' +
                ", userLoginKyeCode='" + userLoginKyeCode + '\'' +
                ", userLoginPhone='" + userLoginPhone + '\'' +
                ", userLoginToken='" + userLoginToken + '\'' +
                '}';
    }

    /**
     * Held as a string rather than a boolean, so a VIP check compares text instead of testing a
     * flag.
     */
    public String getIsVip() {
        return isVip;
    }

    public UserBean setIsVip(String isVip) {
        this.isVip = isVip;
        return this;
    }

    /**
     * Also a string; declared after its accessors at the end of the class and left out of
     * toString.
     */
    public String getAuthentication() {
        return authentication;
    }

    public UserBean setAuthentication(String authentication) {
        this.authentication = authentication;
        return this;
    }

    /** 是否是VIP
     */
    private String isVip = "";
    /** 是否通过认证
     */
    private String authentication = "";
}
