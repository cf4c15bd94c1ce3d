package com.torvenix.mtdz.android.util;

import android.view.View;

import java.util.Calendar;

/**
 * 防抖动设计模式，用于防止同一个按钮在一定时间间隔内被点击多次。这里是对OnClickListener的封装
 * Instead of this:
 * <pre class="prettyprint">
 * button.setOnClickListener(click -> save());
 * </pre>
 * Use this:
 * <pre class="prettyprint">
 * button.setOnClickListener(new DebouncedClickListener() {
 *     &#064;Override
 *     public void onDebouncedClick(View click) {
 *         save();
 *     }
 * });
 * </pre>
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔，单位为毫秒
    public static final int CLICK_INTERVAL_MS = 500;
    // 上次点击的时间
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);

}
