/*
 * Draws a text view so that its left compound drawable and its text sit centred together, by
 * shifting the canvas before the normal drawing.
 */
package com.torvenix.mtdz.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 
 * 将左侧图标与文字作为整体水平居中
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
	super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
	Drawable[] drawables = getCompoundDrawables();
	if (drawables != null) {
	    Drawable drawableLeft = drawables[0];
	    if (drawableLeft != null) {
		// text长度
		float textWidth = getPaint().measureText(getText().toString());
		int drawablePadding = getCompoundDrawablePadding();
		int drawableWidth = drawableLeft.getIntrinsicWidth();
		float bodyWidth = textWidth + drawableWidth + drawablePadding;
		// Example: width 300, text 100, drawable 40 and padding 10 give a body of 150, so drawing
		// shifts right by 75; without a left drawable no shift happens.
		canvas.translate((getWidth() - bodyWidth) / 2, 0);
	    }
	}
	super.onDraw(canvas);
    }

}
