/*
 * A zoomable ImageView that loads one ImageEntity with Glide and controls its drawing through
 * matrices. baseMatrix holds the fit that resetMatrix computes whenever the drawable or the view
 * size changes. suppMatrix gathers the user's pinch, drag and double tap. fixBoundsAndApply nudges
 * suppMatrix so the picture stays centred or edge to edge, then applies both combined through
 * drawMatrix. onTouchEvent feeds the scale detector first and the gesture detector only when no
 * pinch is in progress, and canScrollHorizontally exposes the display rect so a pager around the
 * view pages only once an edge is reached.
 */
package com.soldetec.utillibrary.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldetec.utillibrary.photoview.imagemodel.ImageEntity;

/**
 * 可缩放的大图：先显示小图，再换成大图（gif 会动）。双指缩放、拖动、双击放大/还原，单击回调。
 * A picture fits the view; a long picture (more than twice the view's height once fit to width)
 * fills the width from the top and can be dragged up and down.
 */
public class MyPhotoView extends ImageView {
    /**
     * Cap on the user zoom held in suppMatrix, measured relative to the base fit.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Zoom that a double tap applies around the tap point when the picture is not already zoomed.
     */
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    /** Keeps a decoded long picture under the usual GL texture limit. */
    private static final int MAX_DECODE_HEIGHT = 4096;

    /**
     * Fit-to-view transform, rebuilt from scratch by resetMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User transform applied after baseMatrix; its X scale is read as the current zoom.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reusable matrix for base plus supp, so gesture frames do not allocate a new one.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Buffer that getScale fills through Matrix.getValues.
     */
    private final float[] values = new float[9];
    private final ImageEntity entity;
    private OnPhotoClickListener clickListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public MyPhotoView(Context context, ImageEntity entity) {
        super(context);
        this.entity = entity;
        // The MATRIX scale type makes the view draw through setImageMatrix instead of fitting the
        // picture itself.
        setScaleType(ScaleType.MATRIX);
        initGestures(context);
        // Loading starts during construction, so the entity must already hold its URLs and sizes.
        load();
    }

    public interface OnPhotoClickListener {
        void onPhotoClick();
    }

    public void setOnclickListener(OnPhotoClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Stops the load and drops the picture; called when the page leaves the pager.
     */
    public void recycle() {
        // Glide.clear cancels any pending request bound to this view before the drawable is
        // dropped.
        Glide.clear(this);
        setImageDrawable(null);
    }

    /**
     * The big picture is decoded at screen width (never above its own width), with the height
     * following its original ratio, so a long picture stays sharp when it fills the width.
     */
    private void load() {
        Context context = getContext();
        // Gifs keep their source data in Glide's disk cache; other images keep the resized result.
        DrawableRequestBuilder<String> request = Glide.with(context).load(entity.getBigImageUrl())
                .diskCacheStrategy("gif".equals(entity.getImgType()) ? DiskCacheStrategy.SOURCE : DiskCacheStrategy.RESULT)
                .dontAnimate();
        // The small picture is requested only when its URL is non-empty, and Glide shows it as a
        // thumbnail until the big one arrives.
        if (!TextUtils.isEmpty(entity.getSmallImageUrl())) {
            request = request.thumbnail(Glide.with(context).load(entity.getSmallImageUrl()).dontAnimate());
        }
        int width = parseSize(entity.getBigWidth());
        int height = parseSize(entity.getBigHeight());
        // No override is set unless both sizes parse to positive numbers. Example: a 2000×10000
        // picture on a 1080 px screen gives a width of 1080 and a height of 1080×10000/2000=5400,
        // which is capped to 4096.
        if (width > 0 && height > 0) {
            int targetWidth = Math.min(width, getResources().getDisplayMetrics().widthPixels);
            // The long cast keeps targetWidth × height from overflowing int before the division.
            int targetHeight = (int) Math.min(MAX_DECODE_HEIGHT, (long) targetWidth * height / width);
            request = request.override(targetWidth, Math.max(1, targetHeight));
        }
        request.into(this);
    }

    /**
     * A null string, text that is not an integer after trimming, or a blank string all read as 0,
     * which load treats as an unknown size.
     */
    private static int parseSize(String size) {
        try {
            return size == null ? 0 : Integer.parseInt(size.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initGestures(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets GestureDetector report the scrolls and taps
                // that follow.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed waits out the double-tap window, so a double tap never also
                // fires the click.
                if (clickListener != null) {
                    clickListener.onPhotoClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1.01, a small margin for float drift, the tap restores the base fit;
                // otherwise it zooms 2.5× around the tap point.
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                fixBoundsAndApply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the last position minus the current one, so they are
                // negated to move the picture with the finger; fixBoundsAndApply then closes any
                // gap this opens.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                fixBoundsAndApply();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The new zoom is clamped to 1..MAX_SCALE and applied as a ratio of the current
                // zoom. Example: at zoom 3.5 with factor 1.5 the target is 5.25, clamped to 4, so
                // suppMatrix scales by 4/3.5 ≈ 1.14 around the focus point.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                fixBoundsAndApply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && getParent() != null) {
            // A pinch belongs to the picture, not to the pager around it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress the gesture detector gets no events, so finger movement is
        // not also taken as a scroll.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consumes every event so this view receives the whole gesture sequence.
        return true;
    }

    /**
     * The pager asks this before taking a horizontal drag: a zoomed picture keeps the drag until
     * its edge is reached.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        // A positive direction asks whether picture remains past the right edge, a negative one
        // past the left edge. The half-pixel margin absorbs rounding, so a picture that just fits
        // reports no room to scroll.
        return direction > 0 ? rect.right > getWidth() + 0.5f : rect.left < -0.5f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may call this before the fields exist.
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so any user zoom is discarded when the view is
        // resized.
        resetMatrix();
    }

    private void resetMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, no laid-out size or a non-positive intrinsic size, the identity matrix
        // is applied and fitting waits for a later call.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            setImageMatrix(baseMatrix);
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        float widthScale = viewWidth / drawableWidth;
        // Long-picture test: once fit to width, the picture is taller than two view heights.
        // Example: a 1080×1920 view and a 720×4000 drawable give widthScale 1.5 and a height of
        // 6000 > 3840, so it fills the width from the top, and fixBoundsAndApply keeps the top
        // edge at 0.
        if (drawableHeight * widthScale > viewHeight * 2) {
            baseMatrix.setScale(widthScale, widthScale);
        } else {
            // Otherwise the smaller of the two scales fits the whole picture, and it is centred on
            // both axes.
            float fit = Math.min(widthScale, viewHeight / drawableHeight);
            baseMatrix.setScale(fit, fit);
            baseMatrix.postTranslate((viewWidth - drawableWidth * fit) / 2, (viewHeight - drawableHeight * fit) / 2);
        }
        fixBoundsAndApply();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Only the X scale is read, because every scale applied to suppMatrix is uniform and so
        // equals the zoom.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        // Maps the drawable's own bounds through base and then supp to get its rectangle on
        // screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * A side smaller than the view is centred; a larger one may not leave a gap at either edge.
     */
    private void fixBoundsAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // The correction is added to suppMatrix itself, so it carries into later gestures.
            suppMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float offset(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            // Example for a smaller side: a width of 600 in a 1080 view starting at 100 gives
            // (1080-600)/2-100 = 140, moving it to start at 240, which is centred.
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
