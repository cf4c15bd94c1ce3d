/*
 * Derives every request address in ApiConstants from one server root, so switching servers only
 * means changing that root. initUrls reads the root once, makes sure it ends in "/", and then
 * assigns the static ApiConstants fields in fixed groups (user service, posts, comments, follows,
 * user pages, review, messages, misc). Several fields share the same address because different
 * screens name the same endpoint differently. No ApiConstants address is set until initUrls has
 * run, so it must be called before any request is built.
 */
package com.torvenix.mtdz.android.account;

/**
 * 接口地址的初始化：所有地址都由一个服务器根地址拼出。
 * 根地址取 Java 系统属性 "mtdz.server"，没有时用本机的服务器替身 http://127.0.0.1:8866/ 。
 */
public class UrlSetup {

    /** 服务器根地址，以 "/" 结尾 */
    public static String BASE_URL;

    /**
     * Each call reads the property again and overwrites BASE_URL and every address below, so a
     * later call with a different property value moves all endpoints together.
     */
    public static void initUrls() {
        String base = System.getProperty("mtdz.server", "http://127.0.0.1:8866/");
        // A root without a trailing slash gets one added, so "joke/list" is appended as a path
        // segment rather than glued onto the last segment. A root that already ends in "/" is kept
        // as is, so there is no double slash.
        BASE_URL = base.endsWith("/") ? base : base + "/";
        // 带 service 参数的用户接口共用一个地址，由 service 区分
        String api = BASE_URL + "api";
        // All user-account operations post to this single address and differ only by the service
        // parameter the caller sends.
        ApiConstants.API_URL = api;
        ApiConstants.loginUrl = api;
        ApiConstants.authRegUrl = api;
        ApiConstants.loginCheckUrl = api;
        ApiConstants.logoutUrl = api;
        ApiConstants.SEND_MARK_URL = api;
        ApiConstants.TOKEN_PASSWORD_URL = api;
        ApiConstants.NEW_PASSWORD_URL = api;
        ApiConstants.URL_EDIT_INFO = api;
        ApiConstants.URL_USER_BIND = api;
        ApiConstants.URL_USER_INFO = api;
        ApiConstants.uploadUrl = api;
        // Unlike the other addresses, this one ends in "/", so the caller can append a file name
        // directly.
        ApiConstants.FILE_UPLOAD_URL = BASE_URL + "upload/";
        //帖子
        ApiConstants.HOME_JOKE_LIST = BASE_URL + "joke/list";
        ApiConstants.JOKE_DETAIL = BASE_URL + "joke/detail";
        ApiConstants.GOOD_OR_BAD = BASE_URL + "joke/vote";
        // Same address as GOOD_OR_BAD. The two names are aliases for one vote endpoint.
        ApiConstants.URL_GOODS = BASE_URL + "joke/vote";
        ApiConstants.COLLECT_JOKE = BASE_URL + "joke/collect";
        ApiConstants.CANCEL_COLLECT_JOKE = BASE_URL + "joke/uncollect";
        ApiConstants.REPORT_JOKE = BASE_URL + "joke/report";
        ApiConstants.REMOVE_JOKE = BASE_URL + "joke/remove";
        ApiConstants.URL_SHARE_SUCCESS = BASE_URL + "joke/share";
        ApiConstants.GET_TASK_ID = BASE_URL + "joke/task";
        ApiConstants.CREATE_JOKE = BASE_URL + "joke/create";
        //评论
        ApiConstants.COMMENTS_LIST = BASE_URL + "comment/list";
        ApiConstants.PUBLISH_COMMENT = BASE_URL + "comment/publish";
        ApiConstants.COMMENTS_GOODS = BASE_URL + "comment/like";
        // Alias of COMMENTS_GOODS.
        ApiConstants.URL_COMMENT_GOODS = BASE_URL + "comment/like";
        ApiConstants.REMOVE_JOKE_COMMENT = BASE_URL + "comment/remove";
        //关注
        ApiConstants.FOLLOW_UP = BASE_URL + "follow/add";
        // FOLLOW_UP, FOLLOW_USER and ADD_ATTENTION_URL all point to the same follow endpoint, and
        // FOLLOW_DOWN and UNFOLLOW_USER both point to the same unfollow endpoint.
        ApiConstants.FOLLOW_USER = BASE_URL + "follow/add";
        ApiConstants.ADD_ATTENTION_URL = BASE_URL + "follow/add";
        ApiConstants.FOLLOW_DOWN = BASE_URL + "follow/remove";
        ApiConstants.UNFOLLOW_USER = BASE_URL + "follow/remove";
        ApiConstants.MY_ATTENTION_LIST = BASE_URL + "follow/jokes";
        ApiConstants.MY_ATTENTION_CHECK = BASE_URL + "follow/check";
        ApiConstants.FAN_LIST_URL = BASE_URL + "follow/fans";
        ApiConstants.ATTENTION_LIST_URL = BASE_URL + "follow/follows";
        ApiConstants.RECOMMEND_ATTENTION_URL = BASE_URL + "follow/recommend";
        //用户
        ApiConstants.GET_USER_RECORD = BASE_URL + "user/record";
        ApiConstants.USER_VIP_INFO = BASE_URL + "user/vip";
        ApiConstants.URL_USER_OPERATE_NUMBER = BASE_URL + "user/counts";
        ApiConstants.USER_JOKE_LIST_URL = BASE_URL + "user/jokes";
        // Alias of USER_JOKE_LIST_URL.
        ApiConstants.USER_JOKES = BASE_URL + "user/jokes";
        ApiConstants.USER_SHARE_JOKES = BASE_URL + "user/shares";
        ApiConstants.USER_COLLECTION_LIST_URL = BASE_URL + "user/collects";
        ApiConstants.USER_COMMENT_JOKE_LIST_URL = BASE_URL + "user/commented";
        ApiConstants.USER_COMMENT_LIST_URL = BASE_URL + "user/comments";
        //审核
        ApiConstants.CHECK_LIST = BASE_URL + "check/list";
        ApiConstants.CHECK_ACTION = BASE_URL + "check/action";
        //消息
        ApiConstants.NEWS_JOKE = BASE_URL + "message/new";
        ApiConstants.URL_MESSAGE_CENTER_LIST = BASE_URL + "message/center";
        ApiConstants.JPUSH_ID = BASE_URL + "push/register";
        //其它
        ApiConstants.VIDEO_AD = BASE_URL + "ad/video";
        ApiConstants.ABOUT_WE = BASE_URL + "about";
        ApiConstants.STAT_FIRST_OPEN = BASE_URL + "stat/first";
        ApiConstants.STAT_OPEN_APP = BASE_URL + "stat/open";
        // 分享出去的帖子网页，调用处拼 "?id=..."
        ApiConstants.SHARE_URL = BASE_URL + "page/share";
        ApiConstants.FEEDBACK = BASE_URL + "feedback";
        // 调用处在后面拼 "&uid=..."，所以这里已带查询串
        ApiConstants.LEVEL_RULE_URL = BASE_URL + "page/level?from=app";
    }
}
