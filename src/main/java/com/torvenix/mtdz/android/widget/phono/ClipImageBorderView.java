/*
 * Draws a white square outline inset horizontally by padding and centred vertically, marking the
 * crop area over the image. Its padding is supplied by ClipImageLayout.
 */
package com.torvenix.mtdz.android.widget.phono;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.orhanobut.logger.Logger;

public class ClipImageBorderView extends View {
    private int borderWidth = 2;
    private Paint paint;
    private int padding;

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts the 2dp default into pixels, e.g. 6 px at density 3.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);

        float left = padding;
        float right = getWidth() - padding;

        // square frame centred vertically
        float width = right - left;
        // Worked example: width 1080 and padding 180 give a 720 side. Height 1920 then gives top
        // 600 and bottom 1320.
        float top = (getHeight() / 2) - (width / 2);
        float bottom = (getHeight() / 2) + (width / 2);

        Logger.d("left= " + left + "  top= " + top + " right= " + right + " bottom= " + bottom);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Only stores the value, which is read on the next onDraw.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }
}
