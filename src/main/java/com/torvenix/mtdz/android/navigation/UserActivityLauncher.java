/*
 * Static helpers that open user-related screens (login, register, profile, follow lists,
 * introduction) by building an explicit Intent and starting it. Every method except
 * openIntroduceMe adds FLAG_ACTIVITY_NEW_TASK, so those work from a non-Activity context.
 * openAttentionOrFan is the only method that branches: it chooses a boolean isFan, then derives
 * the list URL and title from it.
 */
package com.torvenix.mtdz.android.navigation;

import android.content.Context;
import android.content.Intent;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.ui.activity.AttentionOrFanActivity;
import com.torvenix.mtdz.android.ui.activity.IntroduceMeActivity;
import com.torvenix.mtdz.android.ui.activity.LoginActivity;
import com.torvenix.mtdz.android.ui.activity.MyInformationActivity;
import com.torvenix.mtdz.android.ui.activity.RecommendAttentionActivity;
import com.torvenix.mtdz.android.ui.activity.RegisterActivity;

/**
 * 关于User的跳转
 */
public class UserActivityLauncher {

    public static UserActivityLauncher getInstance() {
        return instance;
    }

    /**
     * Declared after getInstance but initialized when the class loads, before any static method
     * can run, so getInstance never returns null.
     */
    private static UserActivityLauncher instance = new UserActivityLauncher();

    /**
     * 打开MyInformation
     *
     * @param context
     */
    public static void openMyInformation(Context context) {
        // Builds the same Intent as openMyInformationPage, so either call gives the same result.
        Intent intent = new Intent(context, MyInformationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开未登录的Login界面
     *
     * @param context
     */
    public static void openLogin(Context context) {
        // Builds the same Intent as openLoginPage; callers get identical behaviour from both.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开登录界面
     *
     * @param context
     */
    public static void openLoginPage(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开个人信息界面
     *
     * @param context
     */
    public static void openMyInformationPage(Context context) {
        Intent intent = new Intent(context, MyInformationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开注册界面
     *
     * @param context
     */
    public static void openRegister(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开关注界面
     *
     * @param context
     */
    public static void openRecommendAttention(Context context) {
        Intent intent = new Intent(context, RecommendAttentionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开粉丝或者关注的界面
     *
     * @param context
     * @param isCheckSelf 为true时区分是否查看自己的列表
     */
    public static void openAttentionOrFan(Context context, String userID, String fanNum, String attentionNum, boolean isCheckSelf) {
        Intent intent = new Intent(context, AttentionOrFanActivity.class);
        // With isCheckSelf true, isFan is false only when userID equals the current user's id; in
        // every other case it is true. For example, passing one's own id yields the attention
        // list, while any other id, or isCheckSelf false, yields the fan list. userID must be
        // non-null when isCheckSelf is true, because equals is called on it.
        if (isCheckSelf) {
            if (userID.equals(AppConstants.getCurrentUserId())) {// 查看自己的关注和被关注
                intent.putExtra("isFan", false);
            } else {// 查看别人的关注和被关注
                intent.putExtra("isFan", true);
            }
        } else {
            intent.putExtra("isFan", true);
        }
        // 列表地址和标题按粉丝/关注取（数量不用于这两个键）
        boolean isFan = intent.getBooleanExtra("isFan", true);
        intent.putExtra("url", isFan ? ApiConstants.FAN_LIST_URL : ApiConstants.ATTENTION_LIST_URL);
        intent.putExtra("title", context.getString(isFan ? R.string.my_fan : R.string.my_attention));
        intent.putExtra("uid", userID);
        // Set last, but flags and extras only take effect when startActivity is called, so the
        // order here has no effect.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开注册界面
     *
     * @param context
     * @param isPhonesBind 用于判断是否是手机绑定
     */
    public static void openRegisterForPhoneBind(Context context, boolean isPhonesBind) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same as openRegister plus a boolean isPhoneBind extra; openRegister sends no such key,
        // so RegisterActivity sees it absent there.
        intent.putExtra("isPhoneBind", isPhonesBind);
        context.startActivity(intent);
    }

    /**
     * 介绍.
     *
     * @param context the context
     */
    public static void openIntroduceMe(Context context) {
        Intent intent = new Intent(context, IntroduceMeActivity.class);
        // No NEW_TASK flag, so context should be an Activity; from an application context the
        // start can fail.
        context.startActivity(intent);
    }
}
