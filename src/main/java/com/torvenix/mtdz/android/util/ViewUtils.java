package com.torvenix.mtdz.android.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘、布局加载与底部栏
 */
public class ViewUtils {

    /**
     * show true opens the soft keyboard for view (focusing it); false closes it.
     */
    public static void showKeyboard(Activity activity, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        if (show) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Closes the soft keyboard for whichever view of the activity has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        showKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView(), false);
    }

    /**
     * Inflates without a parent; the caller adds the view and sets its layout params.
     */
    public static View inflate(Context context, int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    /**
     * translucent true lets the window draw under a translucent navigation bar and pads the
     * bottom bar by the navigation bar height so its buttons stay reachable; false keeps the
     * navigation bar opaque and removes that padding.
     */
    public static void setupBottomBar(Activity activity, View bottomBar, boolean translucent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int padding = 0;
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            padding = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(), bottomBar.getPaddingRight(), padding);
    }
}
