/*
 * Static helpers that each build an explicit Intent for one screen, put that screen's extras on it
 * and start it from the given context. openCheck starts its screen only after a login check, and
 * openPhoto only after a permission grant. Besides an eagerly created instance and a public
 * default string, the class keeps no state, and the static methods need neither.
 */
package com.torvenix.mtdz.android.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.ui.activity.CheckActivity;
import com.torvenix.mtdz.android.ui.activity.DetailsActivity;
import com.torvenix.mtdz.android.ui.activity.PersonActivity;
import com.torvenix.mtdz.android.ui.activity.PhotoActivity;
import com.torvenix.mtdz.android.ui.activity.PublicWebActivity;
import com.torvenix.mtdz.android.ui.activity.VideoActivity;
import com.torvenix.mtdz.android.util.LoginGuard;
import com.torvenix.mtdz.android.util.permission.PermissionCallback;
import com.torvenix.mtdz.android.util.permission.PermissionRequester;

import java.io.Serializable;
import java.util.List;

public class ActivityLauncher {

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static ActivityLauncher instance = new ActivityLauncher();

    public static String defaultValue = "-1";

    public static ActivityLauncher getInstance() {
        return instance;
    }

    /**
     * 跳转到段子详情页面
     *
     * @param context
     * @param bundle
     */
    public static void openDetails(Context context, Bundle bundle) {
        Intent intent = new Intent(context, DetailsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity, such as
        // an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra is added only for a non-null bundle, so DetailsActivity sees no "bundle" key
        // at all when null is passed.
        if (null != bundle) {
            intent.putExtra("bundle", bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 检查通过后打开CheckActivity
     * @param context
     */
    public static void openCheck(final Activity context) {
        // When the check fails nothing starts, and the caller gets no return value telling which
        // case happened.
        if (LoginGuard.checkLoginState(context)) {
            context.startActivity(new Intent(context, CheckActivity.class));
        }
    }


    /**
     * 跳转到图片页面
     *
     * @param context
     */
    public static void openPhoto(final Context context, final JokeEntity bean, final int position) {
        // The cast requires context to be an Activity, or a ClassCastException is thrown before
        // any request; the screen opens only in onGranted, and a denial does nothing visible.
        PermissionRequester.requestPermission((Activity) context, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(context, PhotoActivity.class);
                intent.putExtra("photo", bean);
                // position travels with the entity so PhotoActivity can open at that item.
                intent.putExtra("position",position);
                context.startActivity(intent);
            }

            @Override
            public void onDenied() {
            }
        });

    }

    /**
     * 打开个人信息界面
     *
     * @param context
     */
    public static void openPerson(Context context, String userId, String userName, String userHeadUrl, String isVip, String UserAuthentication) {
        // No NEW_TASK flag here, so context should be an Activity; the last value goes under the
        // key "Authentication", not the parameter's name, and readers must use that key.
        Intent intent = new Intent(context, PersonActivity.class);
        intent.putExtra("userID", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userHeadUrl", userHeadUrl);
        intent.putExtra("isVip", isVip);
        intent.putExtra("Authentication", UserAuthentication);
        context.startActivity(intent);
    }

    /**
     * 一个公用的加载网页的界面
     *
     * @param context
     */
    public static void openPublicWeb(Context context, String title,Bundle bundle) {
        Intent intent = new Intent(context, PublicWebActivity.class);
        intent.putExtra("title", title);
        // Unlike openDetails, bundle is put even when it is null.
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }

    public static void openVideo(Activity context, List<JokeEntity> videoList, int position) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VideoActivity.videoPositionExtra,position);
        // The cast only picks putExtra's Serializable overload, and it throws ClassCastException
        // if the passed List implementation is not Serializable; the position key comes from
        // VideoActivity itself.
        intent.putExtra("videoList", (Serializable) videoList);
        context.startActivity(intent);
    }
}
