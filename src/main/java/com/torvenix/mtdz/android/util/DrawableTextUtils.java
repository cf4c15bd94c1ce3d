/*
 * Sets a TextView's left compound icon and, in setDrawableAndColor, its text color too, both
 * resolved from resource ids through ContextCompat.
 */
package com.torvenix.mtdz.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * 给 TextView 设置左侧图标（如顶、踩）和文字颜色
 */
public class DrawableTextUtils {

    /**
     * Replaces the left compound drawable, shown at its own size; the other sides are cleared.
     */
    public static void setDrawableIcon(Context context, TextView textView, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to
            // its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static void setDrawableAndColor(Context context, TextView textView, int drawableRes, int colorRes) {
        setDrawableIcon(context, textView, drawableRes);
        // colorRes is a color resource id, not a color value, since it is resolved through
        // getColor.
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
