/*
 * Shows one image under a matrix that a pinch scales and a drag moves, and crops a centred square
 * from it. onLayout fits each newly set image once so that its shorter side fills the square.
 * onScale and onTouchEvent then change that same matrix, and every change passes through
 * keepClipCovered before it is applied, so the image keeps covering the square. clip() renders the
 * view and cuts out that square.
 */
package com.torvenix.mtdz.android.widget.phono;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片，配合 ClipImageBorderView 裁剪头像。
 * 裁剪框为居中的正方形，左右各留 horizontalPadding；图片始终铺满裁剪框，clip() 返回框内的图像。
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Upper zoom limit as a multiple of minScale, so the scale ranges from minScale to four times
     * minScale.
     */
    private static final float MAX_SCALE_FACTOR = 4.0f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    private float minScale = 1.0f;
    /**
     * False until onLayout has fitted the current image; setImageBitmap clears it so that the next
     * image is fitted again.
     */
    private boolean initialized;
    private float lastX, lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        initialized = false;
        super.setImageBitmap(bm);
        requestLayout();
    }

    /**
     * 裁剪框：左右留边，垂直居中的正方形
     */
    private RectF getClipRect() {
        // Example: a 720x1280 view with a padding of 60 gives side 600 and top 340, so the square
        // is 60,340 to 660,940.
        float side = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - side) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        if (initialized || d == null || getWidth() == 0) {
            return;
        }
        initialized = true;
        // 最小缩放：图片的短边正好铺满裁剪框
        RectF clip = getClipRect();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Example: a 600 square and a 1200x800 image give max(0.5, 0.75) = 0.75, which shows the
        // image at 900x600. The 800 side then just covers the square and the longer side overflows
        // it.
        minScale = Math.max(clip.width() / dw, clip.height() / dh);
        matrix.reset();
        // The image is centred at its natural size first and then scaled about the view centre, so
        // it stays centred.
        matrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        matrix.postScale(minScale, minScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }

    private float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // The new scale is clamped and the factor is recomputed from it, so a pinch past a limit
        // stops at the limit. At scale 1.0 with minScale 0.75, a factor of 4 gives a target of 3.0
        // and a factor of 3.
        float target = Math.max(minScale, Math.min(scale * factor, minScale * MAX_SCALE_FACTOR));
        factor = target / scale;
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepClipCovered();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first. The drag below also runs during a pinch,
        // moving the image by the shift of the fingers' centroid.
        scaleDetector.onTouchEvent(event);
        // 以所有手指的中心点计算拖动
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Adding or lifting a finger makes the centroid jump. Resetting the last position here
        // keeps that jump from moving the image.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepClipCovered();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero makes the first event of the next touch, whose count is at least 1, reset
                // the last position.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 平移图片，使裁剪框内没有空白
     */
    private void keepClipCovered() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        RectF clip = getClipRect();
        float dx = 0, dy = 0;
        // Any edge lying inside the square is pushed back to the square's edge. While the image is
        // at least as large as the square, only one edge of each pair can apply.
        if (rect.left > clip.left) dx = clip.left - rect.left;
        if (rect.right < clip.right) dx = clip.right - rect.right;
        if (rect.top > clip.top) dy = clip.top - rect.top;
        if (rect.bottom < clip.bottom) dy = clip.bottom - rect.bottom;
        matrix.postTranslate(dx, dy);
    }

    /**
     * 裁剪出框内的图像
     */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        RectF clip = getClipRect();
        // The width is used for both sizes so the result is square; the casts truncate to whole
        // pixels.
        return Bitmap.createBitmap(bitmap, (int) clip.left, (int) clip.top, (int) clip.width(), (int) clip.width());
    }
}
