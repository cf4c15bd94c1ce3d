/*
 * Tells a listener the keyboard was shown or hidden when the view's height drops or rises by more
 * than a quarter of the screen height while its width stays the same.
 */
package com.torvenix.mtdz.android.widget.RelativeLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根据自身高度的变化判断软键盘的弹出和收起：宽度不变而高度减少超过 1/4 屏视为弹出，增加回来视为收起。
 */
public class MyLinearLayout extends LinearLayout {

    private KeyboardListener listener;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first size (old height 0) and any change of width.
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        // On a 1920-pixel-tall screen the threshold is 480, so a shrink from 1800 to 1100 counts
        // as shown.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold) {
            listener.onKeyboardShown();
        } else if (h - oldh > threshold) {
            listener.onKeyboardHidden();
        }
    }
}
