/*
 * Static request builders for the home, feed and user screens. Each method fills a fresh
 * BaseHttpHashMap with request keys, picks an ApiConstants endpoint and hands both, with a
 * NewInterface callback, to the inherited initHttp; results come back only through that callback.
 * The class keeps no state beyond three action-code strings, and it reads the current user from
 * AppConstants on each call. Some methods test AppConstants.isLoggedIn, others treat a current
 * user id of "" or "0" as no user. Several fall back to a device id, taken from PrefsUtils.getImei
 * or AppConstants.serialNumber. JpushIDToServer and CheckAction supply their own empty callbacks,
 * so callers never see those results.
 */
package com.torvenix.mtdz.android.model.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Call;

import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.util.PrefsUtils;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.base.BaseModel;
import com.torvenix.mtdz.android.model.bean.BaseHttpHashMap;
import com.orhanobut.logger.Logger;

/**
 * 首页的接口
 */

public class HomeModel extends BaseModel {
    /**
     * goodOrBad sends these codes as its type value: "1" for a like and "2" for a dislike.
     */
    public static String badAction = "2";  //不良动作
    public static String goodAction = "1"; //点赞动作
    public static String passAction = "3";  //跳过动作


    /**
     * 获取用户信息
     */
    public static void GetUserRecord(String uid, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // uid must be non-null because equals is called on it; an empty uid sends the request with
        // an empty map.
        if (!uid.equals("") && !uid.isEmpty()) {
            hashMap.put("uid", uid);
        }
        initHttp(ApiConstants.GET_USER_RECORD, hashMap, callBack);
    }

    /**
     * 用户动态图文列表信息
     */
    public static void GetUserJokes(String status, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // imei only feeds the log line below and is not put in the map; creater is sent
        // unconditionally with whatever getCurrentUserId returns.
        String imei = AppConstants.serialNumber;
        String currentUserId = AppConstants.getCurrentUserId();
        hashMap.put("creater", currentUserId); //当前登录用户的ID
        if (!status.equals("")) {
            hashMap.put("status", status);
        }
        Logger.d("InteractionFragment-------imei:" + imei + "---id:" + AppConstants.getCurrentUserId() + "-----status:" + status);
        initHttp(ApiConstants.USER_JOKES, hashMap, callBack);
    }

    /**
     * 用户动态中转按钮图文列表信息
     */
    public static void GetUserShareJokes(String creater, String type, String page, String limit, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // Each argument must be non-null, and each is left out when empty. The type argument goes
        // out under key status and page under key id, so ("12", "", "30", "10") sends {creater:12,
        // id:30, limit:10}.
        if (!creater.equals("")) {
            hashMap.put("creater", creater);
        }
        if (!type.equals("")) {
            hashMap.put("status", type);
        }
        if (!page.equals("")) {
            hashMap.put("id", page);
        }
        if (!limit.equals("")) {
            hashMap.put("limit", limit);
        }
        initHttp(ApiConstants.USER_SHARE_JOKES, hashMap, callBack);
    }

    public static void getHomeJokeList(@NonNull String min_id, @NonNull String type, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // min_id is sent under key pinyin. uid is added only when isLoggedIn is true, while imei
        // from PrefsUtils is always sent, so a logged-in request carries both.
        hashMap.put("pinyin", min_id);
        hashMap.put("type", type);
        String uid = AppConstants.getCurrentUserId();
        if (AppConstants.isLoggedIn()) {
            //已经登录
            hashMap.put("uid", uid);
        }
        hashMap.put("imei", PrefsUtils.getImei());
        initHttp(ApiConstants.HOME_JOKE_LIST, hashMap, callBack);
    }


    /**
     * 关注或取消关注
     */
    public static void followUpOrDown(@NonNull String uid, @NonNull String fuid, @NonNull boolean isFollowUp, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        if (!uid.equals("")) {
            hashMap.put("uid", uid);
        }
        if (!fuid.equals("")) {
            hashMap.put("fuid", fuid);
        }
        // The same uid/fuid map serves both directions; only the endpoint changes with isFollowUp.
        initHttp(isFollowUp ? ApiConstants.FOLLOW_UP : ApiConstants.FOLLOW_DOWN, hashMap, callBack);
    }

    /**
     * 是否是关注的
     */
    public static void isMyAttention(String uid, String MyId, String page, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        Log.e("dev", "=======请求是否是我关注的====myid:" + MyId);
        AppConstants.getCurrentUserId(); //当前登录用户uid
        if (!uid.equals("")) {
            hashMap.put("uid", uid);
        }
        if (!MyId.equals("")) {
            hashMap.put("myid", MyId);
        }
        if (!page.equals("")) {
            hashMap.put("page", page);
        }
        // The page size is fixed at 100, and the MyId argument goes out under key myid.
        hashMap.put("limit", "100");
        initHttp(ApiConstants.MY_ATTENTION_CHECK, hashMap, callBack);
    }


    /**
     * 点踩或者点赞
     *
     * @param isGood true点赞 false 点踩
     * @param jokeId 首页帖子或者发现页面列表的帖子
     */
    public static void goodOrBad(boolean isGood, String jokeId, final NewInterface callBack) {
        // true maps to goodAction "1" and false to badAction "2", so goodOrBad(false, "88", cb)
        // sends type "2" with id "88".
        String type = isGood ? goodAction : badAction;
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        String uid = AppConstants.getCurrentUserId();
        hashMap.put("type", type);
        hashMap.put("id", jokeId);
        // An id of "" or "0" counts as no user. Then the PrefsUtils imei identifies the device
        // instead of creater, so exactly one of the two keys is sent.
        if (!uid.equals("") && !uid.equals("0")) {
            hashMap.put("creater", uid);
        } else {
            hashMap.put("imei", PrefsUtils.getImei());
        }
        initHttp(ApiConstants.GOOD_OR_BAD, hashMap, callBack);
    }

    /**
     * 请求帖子评论列表
     *
     * @param jokeId   首页列表的帖子ID
     * @param page     请求评论的页码
     */
    public static void getCommentsData(String jokeId, int page, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        String uid = AppConstants.getCurrentUserId();
        hashMap.put("joke_id", jokeId);
        // The int page is turned into text by concatenation, for example 3 becomes "3", and each
        // page asks for 20 comments.
        hashMap.put("page", page + "");
        hashMap.put("limit", "20");
        // This uses the same uid-or-imei rule as goodOrBad, but the user goes out under key uid
        // rather than creater.
        if (!uid.equals("") && !uid.equals("0")) {
            hashMap.put("uid", uid);
        } else {
            hashMap.put("imei", PrefsUtils.getImei());
        }

        initHttp(ApiConstants.COMMENTS_LIST, hashMap, callBack);
    }

    /**
     * 帖子帖子评论点赞
     *
     * @param cid      评论帖的ID
     */
    public static void commentsGoods(String cid, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        hashMap.put("cid", cid);
        String uid = AppConstants.getCurrentUserId();
        // The like is tied to uid for a real user, otherwise to the PrefsUtils imei.
        if (!uid.equals("") && !uid.equals("0")) {
            hashMap.put("uid", uid);
        } else {
            hashMap.put("imei", PrefsUtils.getImei());
        }

        initHttp(ApiConstants.COMMENTS_GOODS, hashMap, callBack);
    }


    /**
     * 请求用户关注列表
     */
    public static void myAttentionList(int page, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        String uid = AppConstants.getCurrentUserId();
        // With no user, only page is sent; nothing identifies the device here.
        if (!uid.equals("") && !uid.equals("0")) {
            hashMap.put("uid", AppConstants.getCurrentUserId());
        }
        hashMap.put("page", page + "");
        initHttp(ApiConstants.MY_ATTENTION_LIST, hashMap, callBack);
    }

    /**
     * 删除帖子
     */
    public static void RemoveJoke(String jokeId, final NewInterface callBack) {
        // The jokeId argument is sent as id. creater is added only when the current user id is
        // neither "" nor "0".
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        hashMap.put("id", jokeId);
        String userId = AppConstants.getCurrentUserId();
        if (!userId.equals("") && !userId.equals("0")) {
            hashMap.put("creater", AppConstants.getCurrentUserId());
        }
        initHttp(ApiConstants.REMOVE_JOKE, hashMap, callBack);
    }

    /**
     * 删除评论
     */
    public static void RemoveJokeComment(String commentId, final NewInterface callBack) {
        // The commentId argument is sent as comment_id. The uid key carries the current user when one is
        // set.
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        hashMap.put("comment_id", commentId);
        String userId = AppConstants.getCurrentUserId();
        if (!userId.equals("") && !userId.equals("0")) {
            hashMap.put("uid", AppConstants.getCurrentUserId());
        }
        initHttp(ApiConstants.REMOVE_JOKE_COMMENT, hashMap, callBack);
    }


    /**
     * 关于我们信息输入
     */
    public static void AboutWe(final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // No parameters are sent; the map stays empty.
        initHttp(ApiConstants.ABOUT_WE, hashMap, callBack);
    }


    /**
     * 传入已经看过的帖子ID最新的审核帖子
     */
    public static void GetCheckList(String lastJokeId, final NewInterface callBack) {
        // The lastJokeId argument is sent as id only when it is non-empty. TextUtils.isEmpty also accepts
        // null, unlike the equals checks elsewhere. limit is 15, and imei is always sent.
        String currentUserId = AppConstants.getCurrentUserId();
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        if (!currentUserId.equals("") && !currentUserId.equals("0")) {
            hashMap.put("uid", currentUserId); //已登录
        }
        // Unlike the methods that call PrefsUtils.getImei, the device id here comes from
        // AppConstants.serialNumber.
        hashMap.put("imei", AppConstants.serialNumber);
        hashMap.put("limit", "15");
        if (!TextUtils.isEmpty(lastJokeId))
            hashMap.put("id", lastJokeId);
        initHttp(ApiConstants.CHECK_LIST, hashMap, callBack);
    }

    /**
     * 收藏或取消收藏帖子
     */
    public static void CollectOrCancelJoke(String jokeId, boolean isCollect, final NewInterface callBack) {
        String currentUserId = AppConstants.getCurrentUserId();
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        if (!currentUserId.equals("") && !currentUserId.equals("0")) {
            hashMap.put("uid", currentUserId); //已登录
        }
        hashMap.put("joke_id", jokeId);
        // The same uid/joke_id map is sent to either endpoint, chosen by isCollect.
        initHttp(isCollect ? ApiConstants.COLLECT_JOKE : ApiConstants.CANCEL_COLLECT_JOKE, hashMap, callBack);
    }


    /**
     * 举报功能
     */
    public static void ReportJoke(String type, String contentId, String content, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // All three arguments are put in as given, with no empty or null checks.
        hashMap.put("type", type);
        hashMap.put("conent_id", contentId);
        hashMap.put("content", content);
        initHttp(ApiConstants.REPORT_JOKE, hashMap, callBack);
    }

    /**
     * 极光推送注册相关ID至服务器端
     */
    public static void JpushIDToServer() {
        String imei = AppConstants.serialNumber;
        String uid = AppConstants.getCurrentUserId();
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // Exactly one of uid or imei is sent, chosen by isLoggedIn, and registerid always carries
        // AppConstants.pushRegistrationId.
        if (AppConstants.isLoggedIn()) {
            //已经登录
            hashMap.put("uid", uid);
        } else {
            hashMap.put("imei", imei);
        }
        hashMap.put("registerid", AppConstants.pushRegistrationId);
        // Both handlers are empty, so the server's reply and any failure are dropped.
        NewInterface callBack = new NewInterface() {
            @Override
            public void onSucceed(int responseCode, String data, JSONObject response) {
            }

            @Override
            public void onError(Call error, Exception exception) {

            }
        };
        Logger.d("极光推送  hashMap=" + hashMap.toString());
        initHttp(ApiConstants.JPUSH_ID, hashMap, callBack);
    }

    /**
     * 消息页面的数量判断
     */
    public static void NewsJoke(final NewInterface callBack) {
        String imei = AppConstants.serialNumber;
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // The same uid-or-imei choice as JpushIDToServer; this one returns the result to the
        // caller's callback.
        if (AppConstants.isLoggedIn()) {
            //已经登录
            hashMap.put("uid", AppConstants.getCurrentUserId());
        } else {
            hashMap.put("imei", imei);
        }
        initHttp(ApiConstants.NEWS_JOKE, hashMap, callBack);
    }

    /**
     * 根据ID查询用户的信息
     */
    public static void getUserInformation(Context context, Object tag, String uid, final NewInterface callBack) {
        // This uses the same endpoint as GetUserRecord, but goes through initHttp with context
        // and tag. myid is added only when the current user id is neither "" nor "0".
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        hashMap.put("uid", uid);
        // getCurrentUserId is read up to three times here; myid is added only when it is neither
        // "" nor "0".
        if (!AppConstants.getCurrentUserId().equals("") && !AppConstants.getCurrentUserId().equals("0")) {
            hashMap.put("myid", AppConstants.getCurrentUserId());
        }

        initHttp(context, ApiConstants.GET_USER_RECORD, hashMap, tag, callBack);
    }

    /**
     * 根据uid获取信息
     */
    public static void getUserVipInformation(Context context, Object tag, String uid, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        hashMap.put("uid", uid);
        // uid is put in as given, with no empty check, and the request goes through the
        // context/tag form of initHttp.
        initHttp(context, ApiConstants.USER_VIP_INFO, hashMap, tag, callBack);
    }

    /**
     * 在线查看爆炸和隐藏的内容
     */
    public static void CheckAction(Context context, Object tag, String jokeid, String type) {
        // The handlers are empty, so nothing reports whether the check action reached the server.
        NewInterface callBack = new NewInterface() {
            @Override
            public void onSucceed(int responseCode, String data, JSONObject response) {

            }

            @Override
            public void onError(Call error, Exception exception) {

            }
        };

        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // imei, joke_id and type are always sent, and uid is added on top when logged in, so a
        // logged-in call carries both ids.
        hashMap.put("imei", AppConstants.serialNumber);
        hashMap.put("joke_id", jokeid);
        hashMap.put("type", type);
        if (AppConstants.isLoggedIn()) {
            hashMap.put("uid", AppConstants.getCurrentUserId());
        }
        initHttp(context, ApiConstants.CHECK_ACTION, hashMap, tag, callBack);
    }

    /**
     * 请求新消息
     */
    public static void GetNewMessage(final NewInterface callBack) {
        String imei = AppConstants.serialNumber;
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // Builds the same map and hits the same NEWS_JOKE endpoint as NewsJoke; it differs only by
        // logging the parameters first.
        if (AppConstants.isLoggedIn()) {
            //已经登录
            hashMap.put("uid", AppConstants.getCurrentUserId());
        } else {
            hashMap.put("imei", imei);
        }
        Logger.d("请求消息参数 hashMap " + hashMap.toString());
        initHttp(ApiConstants.NEWS_JOKE, hashMap, callBack);
    }

    /**
     * 请求帖子详情
     */
    public static void GetJokeDetail(String jokeid, final NewInterface callBack) {
        String imei = AppConstants.serialNumber;
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        hashMap.put("id", jokeid);
        // id is always sent, plus uid when logged in or the serialNumber imei otherwise.
        if (AppConstants.isLoggedIn()) {
            //已经登录
            hashMap.put("uid", AppConstants.getCurrentUserId());
        } else {
            hashMap.put("imei", imei);
        }
        initHttp(ApiConstants.JOKE_DETAIL, hashMap, callBack);
    }

    /**
     * 发送评论
     */
    public static void PublishComment(String jokeid, String commentId, String content, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // Every key is set unconditionally: uid is sent even with no logged-in user, and commentId
        // is sent as given.
        hashMap.put("uid", AppConstants.getCurrentUserId());
        hashMap.put("joke_id", jokeid);
        hashMap.put("comment_id", commentId);
        hashMap.put("content", content);
        Logger.d("发表评论 comment_id=" + commentId);
        initHttp(ApiConstants.PUBLISH_COMMENT, hashMap, callBack);
    }

    /**
     * 获取广告视频列表接口
     */
    public static void GetVideoAD(final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        initHttp(ApiConstants.VIDEO_AD, hashMap, callBack);
    }

    /**
     * 意见反馈接口
     */
    public static void Feedback(String content, String imgs, String contact_way, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // imei is always sent. TextUtils.isEmpty treats null as empty, so null or empty content,
        // imgs or contact_way are simply left out.
        hashMap.put("imei", AppConstants.serialNumber);
        if (!TextUtils.isEmpty(content)) {
            hashMap.put("content", content);
        }
        if (!TextUtils.isEmpty(imgs)) {
            hashMap.put("img_url", imgs);
        }
        if (!TextUtils.isEmpty(contact_way)) {
            hashMap.put("contact_way", contact_way);
        }
        initHttp(ApiConstants.FEEDBACK, hashMap, callBack);
    }
}
