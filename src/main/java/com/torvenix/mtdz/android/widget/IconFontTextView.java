/*
 * Text view whose constructors each apply the iconfont.ttf asset font.
 */
package com.torvenix.mtdz.android.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class IconFontTextView extends AppCompatTextView {

    /**
     * Shared by all instances: the first constructed view loads it from assets and later views
     * reuse the same Typeface.
     */
    static Typeface iconTypeface;

    public IconFontTextView(Context context) {
	super(context);
	loadIconFont(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
	super(context, attrs);
	loadIconFont(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	loadIconFont(context);
    }

    private void loadIconFont(Context context) {
	if (iconTypeface == null) {
	    iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
	}
	this.setTypeface(iconTypeface);
    }
}
