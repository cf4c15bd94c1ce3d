/*
 * Draws a thin progress bar along the bottom edge of its bounds: a full-width track in the
 * background colour, with a partial bar in the progress colour over it. Progress arrives as the
 * Drawable level, which runs from 0 to 10000; onLevelChange stores it and requests a redraw. Each
 * colour and size setter redraws only when the value changes. Padding insets both bars on the
 * left, right and bottom, and getPadding also reports it to the host.
 */
package com.torvenix.mtdz.android.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.DrawableUtils;

public class DualBarDrawable extends Drawable {
    /** 绘制相关 */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressColor;
    private int backgroundColor;
    private int padding;
    private int barHeight;
    private int level;
    /**
     * 255 leaves each bar colour's own alpha unchanged when drawBar scales it.
     */
    private int alpha = 255;

    /** 为 true 时进度为 0 则不绘制 */
    private boolean indeterminate;

    public DualBarDrawable() {
        backgroundColor = 0x80000000;
        progressColor = 0x90FFA015;
        padding = 0;
        barHeight = 2; // 2px
        level = 0;
        indeterminate = false;
    }

    public void setProgressColor(int color) {
        if (progressColor != color) {
            progressColor = color;
            invalidateSelf();
        }
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setBackgroundColor(int color) {
        if (backgroundColor != color) {
            backgroundColor = color;
            invalidateSelf();
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setPadding(int padding) {
        if (this.padding != padding) {
            this.padding = padding;

            invalidateSelf();
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(this.padding, this.padding, this.padding, this.padding);
        // The result is true only when some padding is set.
        return this.padding != 0;
    }

    public void setBarHeight(int height) {
        if (barHeight != height) {
            barHeight = height;
            invalidateSelf();
        }
    }

    public int getBarHeight() {
        return barHeight;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    @Override
    protected boolean onLevelChange(int level) {
        this.level = level;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The paint colour is whichever colour drawBar set last, normally the progress colour
        // after a draw, so the reported opacity follows that colour.
        return DrawableUtils.getOpacityFromColor(
                paint.getColor());
    }

    @Override
    public void draw(Canvas canvas) {
        if (indeterminate && level == 0) {
            return;
        }

        // Level 10000 makes the background span the full inner width. The progress bar is drawn
        // second so that it sits on top.
        drawBar(canvas, 10000, backgroundColor);
        drawBar(canvas, level, progressColor);
    }

    private void drawBar(Canvas canvas, int level, int color) {
        Rect bounds = getBounds();
        // The inner width is scaled by level/10000, multiplying before dividing to keep integer
        // precision. For example, bounds width 200 with padding 10 and level 5000 gives 180 * 5000
        // / 10000 = 90 px.
        int width = (bounds.width() - padding * 2) * level / 10000;
        int left = bounds.left + padding;
        int top = bounds.bottom - padding - barHeight;

        // The bar's own colour alpha is scaled by the alpha set on the drawable.
        paint.setColor(DrawableUtils.multiplyColorAlpha(color, alpha));
        canvas.drawRect(left, top, left + width, top + barHeight, paint);
    }
}
