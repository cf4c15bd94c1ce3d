/*
 * Builds request parameters for a user's profile lists and passes them, with an endpoint, to the
 * inherited initHttp, which reports back through the given NewInterface. The three public title
 * strings also act as column selectors: getUserJokeList compares columnName against them to pick
 * both the parameter set and the URL, while getUserCommentList always targets the comment
 * endpoint. Each call reads the current user's id from AppConstants.
 */
package com.torvenix.mtdz.android.model.user;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.base.BaseModel;
import com.torvenix.mtdz.android.model.bean.BaseHttpHashMap;
import com.orhanobut.logger.Logger;

public class UserModel extends BaseModel {

    /**
     * These titles are compared with equals in getUserJokeList, so a columnName must match one
     * exactly to select a branch. They are not final, so reassigning one changes both its label
     * and the routing.
     */
    public static String titleContribute = "投稿";
    public static String titleCollect = "收藏";
    public static String titleComment = "评论";

    public static void getUserJokeList(Context context, Object tag, String columnName, @NonNull String userID, int page, NewInterface startInterface) {
        final BaseHttpHashMap hashMap = new BaseHttpHashMap();
        String selfUserID = AppConstants.getCurrentUserId();
        // The contribution and comment columns send the profile owner as creater. They add the
        // viewer as uid only when the viewer id is neither empty nor "0".
        if (columnName.equals(titleContribute)) {//用户的投稿
            hashMap.put("creater", userID);
            if (!selfUserID.equals("") && !selfUserID.equals("0")) {
                hashMap.put("uid", selfUserID);
            }
        } else if (columnName.equals(titleCollect)) {//用户的收藏
            // Collections swap the roles: the viewer id always goes in myid, and the profile owner
            // goes in uid.
            hashMap.put("myid", selfUserID);
            hashMap.put("uid", userID);
        } else if (columnName.equals(titleComment)) {//评论里面个人用户的段子列表
            hashMap.put("creater", userID);
            if (!selfUserID.equals("") && !selfUserID.equals("0")) {
                hashMap.put("uid", selfUserID);
            }
        }
        // page is sent as a string, so page 2 becomes "2". If columnName matches no title, only
        // page is put and url stays empty.
        hashMap.put("page", "" + page);
        String url = "";
        if (columnName.equals(titleContribute)) {
            url = ApiConstants.USER_JOKE_LIST_URL;
        } else if (columnName.equals(titleCollect)) {
            url = ApiConstants.USER_COLLECTION_LIST_URL;
        } else if (columnName.equals(titleComment)) {
            url = ApiConstants.USER_COMMENT_JOKE_LIST_URL;
        }
        Logger.d("hashMap=" + hashMap.toString());
        initHttp(context, url, hashMap, tag, startInterface);
    }

    /**
     * Follows the same owner/viewer rule as the contribute branch but always posts to the comment
     * list endpoint; columnName is not read.
     */
    public static void getUserCommentList(Context context, Object tag, String columnName, @NonNull String userID, int page, NewInterface startInterface) {
        Logger.d("个人用户请求数据时候的userID=" + userID);
        final BaseHttpHashMap hashMap = new BaseHttpHashMap();
        String selfUserID = AppConstants.getCurrentUserId();
        hashMap.put("creater", userID);
        if (!selfUserID.equals("") && !selfUserID.equals("0")) {
            hashMap.put("uid", selfUserID);
        }

        hashMap.put("page", "" + page);
        Logger.d("hashMap=" + hashMap.toString());
        Logger.d("资料的请求参数= " + hashMap.toString());
        initHttp(context, ApiConstants.USER_COMMENT_LIST_URL, hashMap, tag, startInterface);
    }
}
