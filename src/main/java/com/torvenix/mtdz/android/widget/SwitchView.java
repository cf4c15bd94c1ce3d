/*
 * Draws a two-state toggle as a rounded track with a white circular knob. With no listener, a tap
 * flips the state directly. With a listener, a tap only reports the requested change, and the
 * state stays as it is until setOpened is called, which also redraws.
 */
package com.torvenix.mtdz.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torvenix.mtdz.android.R;

/**
 * 开关：点击时不直接改变状态，而是回调 onOpened（当前关闭）或 onClosed（当前打开），
 * 由调用方调用 setOpened 确认；没有监听时点击直接切换。
 */
public class SwitchView extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Only setOpened changes this, and onDraw reads it for the track color and the knob side.
     */
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own taps.
        setOnClickListener(this);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Example: when opened is false and a listener is set, this calls onOpened and the switch
        // stays off until the caller confirms with setOpened.
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.onClosed(this);
        } else {
            listener.onOpened(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Preferred size is 50 by 30 dp, which resolveSize replaces with an exact spec or caps at
        // a smaller at-most spec.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the content height gives fully rounded ends and sets the base knob radius.
        float radius = height / 2;
        // 底板：打开为主题色，关闭为浅灰
        paint.setColor(opened ? getResources().getColor(R.color.theme_main) : Color.parseColor("#E3E3E3"));
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 圆形滑块：打开在右，关闭在左
        float inset = height / 15;
        // The knob center sits one radius in from the right or left edge.
        float cx = opened ? left + width - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }

    public interface OnStateChangedListener {
        void onOpened(View v);

        void onClosed(View v);
    }
}
