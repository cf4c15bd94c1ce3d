/*
 * Publishes the server endpoints as public static mutable strings that other code reads directly;
 * for example, FileUploader puts FILE_UPLOAD_URL in front of an object key. The fields have no
 * initializers, and the static block hands the job of filling them to UrlSetup.initUrls when the
 * class is first initialized. Because they are not final, any later assignment changes the address
 * that every reader sees from then on.
 */
package com.torvenix.mtdz.android.account;

/**
 * 服务器接口地址。全部由 {@link UrlSetup#initUrls()} 从一个根地址拼出；类加载时先按默认设置填好。
 */
public class ApiConstants {

    /**
     * Not final, so a copy that other code has already read and kept does not follow a later
     * reassignment.
     */
    public static String API_URL;
    public static String loginUrl;
    public static String authRegUrl;
    public static String loginCheckUrl;
    public static String logoutUrl;
    public static String SEND_MARK_URL;
    public static String TOKEN_PASSWORD_URL;
    public static String NEW_PASSWORD_URL;
    public static String URL_EDIT_INFO;
    public static String URL_USER_BIND;
    public static String URL_USER_INFO;
    public static String uploadUrl;
    /** 文件上传：把文件 POST 到 FILE_UPLOAD_URL + 对象键（原始字节或 multipart），之后由 UrlSetup.BASE_URL + "files/" + 对象键 取回 */
    public static String FILE_UPLOAD_URL;
    public static String HOME_JOKE_LIST;
    public static String JOKE_DETAIL;
    public static String GOOD_OR_BAD;
    public static String URL_GOODS;
    public static String COLLECT_JOKE;
    public static String CANCEL_COLLECT_JOKE;
    public static String REPORT_JOKE;
    public static String REMOVE_JOKE;
    public static String URL_SHARE_SUCCESS;
    public static String GET_TASK_ID;
    public static String CREATE_JOKE;
    public static String COMMENTS_LIST;
    public static String PUBLISH_COMMENT;
    public static String COMMENTS_GOODS;
    public static String URL_COMMENT_GOODS;
    public static String REMOVE_JOKE_COMMENT;
    public static String FOLLOW_UP;
    public static String FOLLOW_USER;
    public static String ADD_ATTENTION_URL;
    public static String FOLLOW_DOWN;
    public static String UNFOLLOW_USER;
    public static String MY_ATTENTION_LIST;
    public static String MY_ATTENTION_CHECK;
    public static String FAN_LIST_URL;
    public static String ATTENTION_LIST_URL;
    public static String RECOMMEND_ATTENTION_URL;
    public static String GET_USER_RECORD;
    public static String USER_VIP_INFO;
    public static String URL_USER_OPERATE_NUMBER;
    public static String USER_JOKE_LIST_URL;
    public static String USER_JOKES;
    public static String USER_SHARE_JOKES;
    public static String USER_COLLECTION_LIST_URL;
    public static String USER_COMMENT_JOKE_LIST_URL;
    public static String USER_COMMENT_LIST_URL;
    public static String CHECK_LIST;
    public static String CHECK_ACTION;
    public static String NEWS_JOKE;
    public static String URL_MESSAGE_CENTER_LIST;
    public static String JPUSH_ID;
    public static String VIDEO_AD;
    public static String ABOUT_WE;
    public static String STAT_FIRST_OPEN;
    public static String STAT_OPEN_APP;
    public static String SHARE_URL;
    public static String FEEDBACK;
    public static String LEVEL_RULE_URL;

    static {
        // Runs once, on the first access to any field of this class; any field that initUrls
        // leaves unset reads as null.
        UrlSetup.initUrls();
    }
}
