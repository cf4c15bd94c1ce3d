/*
 * Stacks a ClipZoomImageView and a ClipImageBorderView at full size and gives both the same
 * horizontal padding in pixels, so the drawn frame and the zoom view's padding share one value.
 * getClipBitmap and setBitmap delegate to the zoom view.
 */
package com.torvenix.mtdz.android.widget.phono;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {
    private ClipZoomImageView zoomImageView;
    private ClipImageBorderView borderView;

    private int horizontalPadding = 60;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.addView(zoomImageView, lp);
        // Added after the image view, so the frame is drawn on top of it.
        this.addView(borderView, lp);

        this.setGravity(Gravity.CENTER);

        // The 60dp default becomes pixels, e.g. 120 px at density 2.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding,
                getResources().getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setPadding(horizontalPadding);

    }

    /**
     * Only stores the field. The children keep the value they received in the constructor.
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        this.horizontalPadding = mHorizontalPadding;
    }

    public Bitmap getClipBitmap() {
        return zoomImageView.clip();
    }

    public void setBitmap(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
    }
}
