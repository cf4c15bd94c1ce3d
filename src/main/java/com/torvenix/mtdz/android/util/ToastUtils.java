/*
 * Shows messages through one shared Toast that is reused, so repeated calls change its text
 * instead of creating new toasts. That toast is created lazily from the application context on the
 * first non-empty text, and later calls only change its text. Settings applied by one method, such
 * as center gravity, stay on it for the next caller. The two custom-layout methods build a fresh
 * local toast each time.
 */
package com.torvenix.mtdz.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.config.JokeApplicationLike;

public class ToastUtils {
    /**
     * Shared by every method except the custom-layout ones. It stays null until the first
     * non-empty text arrives.
     */
    private static Toast toast = null;
    /**
     * Read once when the class loads, so JokeApplicationLike must already return its context by
     * the time this class is first used.
     */
    private static Context appContext = JokeApplicationLike.getContext();


    public static void showToast(String text) {
        if (toast == null) {
            if (!TextUtils.isEmpty(text)) {
                toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                toast.setText(text);
            }
        }
        // Empty text never replaces the current message. If no toast exists yet, show() throws and
        // the exception is only printed.
        try {
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Center位置显示 */
    public static void showCenterToast(String text) {
        if (toast != null) {
            if (!TextUtils.isEmpty(text)) {
                toast.setText(text);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
            }
        }
        // Empty text with no shared toast yet shows nothing.
        if (toast == null) return;
        // Center gravity is set on the shared toast, so later showToast calls also appear
        // centered.
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.show();

    }

    /* Center位置显示 ,可设置时长显示 */
    public static void showToastWithDuration(String text,int duration) {
        if (toast != null) {
            if (!TextUtils.isEmpty(text)) {
                toast.setText(text);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                // The duration takes effect only when the shared toast is first created here. A
                // reused toast keeps the duration it was created with.
                toast = Toast.makeText(appContext, text, duration);
            }
        }
        if (toast == null) return;
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.show();

    }

    /* Center位置显示 */
    public static void showCenterToastResource(int resId) {
        if (toast != null) {
            if (!TextUtils.isEmpty(appContext.getResources().getText(resId))) {
                toast.setText(appContext.getResources().getText(resId) + "");
            }
        } else {
            if (!TextUtils.isEmpty(appContext.getResources().getText(resId))) {
                toast = Toast.makeText(appContext, appContext.getResources().getText(resId) + "", Toast.LENGTH_SHORT);
            }
        }
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.show();
    }

    /* 根据id获取string在底部显示 */
    public static void showToastResource(int resId) {
        // Converts the resource text to a String before the empty check. Gravity stays as earlier
        // calls left it.
        String text = appContext.getResources().getText(resId).toString();
        if (toast != null) {
            if (!TextUtils.isEmpty(text)) {
                toast.setText(text);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
            }
        }
        toast.show();
    }

    public static void showCustomToastDefault(String text) {
        // The offset is the sum of two dimension resources in pixels, truncated to int, and is
        // measured from the top of the screen.
        showCustomToast(text, (int) (appContext.getResources().getDimension(R.dimen.tab_height) + appContext.getResources().getDimension(R.dimen.tab_layout_height)));
    }

    /**
     * yOffset is the distance of the toast from the top of the screen, in pixels.
     */
    public static void showCustomToast(String text, int yOffset) {
        // Uses a new local toast, so the shared one is never affected. Empty text shows nothing.
        Toast toast = null;
        if (!TextUtils.isEmpty(text)) {
            toast = new Toast(appContext);
            View view = LayoutInflater.from(appContext).inflate(R.layout.toast_custom, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_custom_toast);
            // The text view is given the full screen width.
            LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(appContext), ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText(text);
            textView.setLayoutParams(relParams);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    public static void showVideoTipToast(String text) {
        Toast toast = null;
        if (!TextUtils.isEmpty(text)) {
            toast = new Toast(appContext);
            View view = LayoutInflater.from(appContext).inflate(R.layout.toast_custom_video_tips, null);
            TextView tvToast = (TextView) view.findViewById(R.id.tv_toast);
            tvToast.setText(text);
            // Video tips sit 40 px above the bottom center and use the long duration, again with a
            // new toast each time.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }
    }
}
