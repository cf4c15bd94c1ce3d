/*
 * Base item decoration that draws a divider after every item except the last, using one of three
 * sources chosen in the constructor: a paint provider, else a color provider, else a drawable
 * provider. For each visible child, onDraw asks the subclass for the divider rectangle and draws
 * it, and getItemOffsets asks the subclass how much space to reserve. Both skip the last adapter
 * position and children with no position. In the Builder, validateParams fills in a default color
 * and a 1-pixel size when neither a paint nor a drawable was set.
 */
package com.torvenix.mtdz.android.widget.divider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线的公共部分：按颜色、画笔或图片绘制，尺寸由 SizeProvider 给出。
 * 子类决定分割线的位置（getDividerBounds）和为它留出的空间（setItemOffsets）。最后一项后面不画。
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    /**
     * Fixed at construction; changing a provider field later doesn't change which branch onDraw
     * takes.
     */
    protected DividerType dividerType;
    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected DrawableProvider drawableProvider;
    protected SizeProvider dividerSizeProvider;
    /**
     * 为 true 时分割线画在条目内部，不额外占空间
     */
    protected boolean insideItem;
    /**
     * Reused for every color divider; its color and stroke width are set again before each line.
     */
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(Builder builder) {
        paintProvider = builder.paintProvider;
        colorProvider = builder.colorProvider;
        drawableProvider = builder.drawableProvider;
        dividerSizeProvider = builder.sizeProvider;
        insideItem = builder.insideItem;
        // Priority is paint, then color, then drawable; with neither paint nor color set, DRAWABLE
        // is chosen.
        if (paintProvider != null) {
            dividerType = DividerType.PAINT;
        } else if (colorProvider != null) {
            dividerType = DividerType.COLOR;
        } else {
            dividerType = DividerType.DRAWABLE;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no adapter the count is 0, so every child is skipped.
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips children with no adapter position and the last item; with 10 items, positions
            // 0 to 8 get dividers.
            if (position == RecyclerView.NO_POSITION || position >= itemCount - 1) {
                continue;
            }
            Rect bounds = getDividerBounds(position, parent, child);
            switch (dividerType) {
                case DRAWABLE:
                    Drawable drawable = drawableProvider.dividerDrawable(position, parent);
                    drawable.setBounds(bounds);
                    drawable.draw(c);
                    break;
                case PAINT:
                    Paint custom = paintProvider.dividerPaint(position, parent);
                    // Paint and color dividers are drawn from the rectangle's top-left to its
                    // bottom-right corner, so the rectangle acts as line endpoints; for example,
                    // (0,100)-(1080,100) draws a horizontal line.
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, custom);
                    break;
                case COLOR:
                    paint.setColor(colorProvider.dividerColor(position, parent));
                    // Stroke width comes from the size provider, which must be set whenever the
                    // color branch runs.
                    paint.setStrokeWidth(dividerSizeProvider.dividerSize(position, parent));
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                    break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // The last item and views with no position reserve no space, matching what onDraw skips.
        if (position == RecyclerView.NO_POSITION || position >= itemCount - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect, position, parent);
    }

    protected abstract Rect getDividerBounds(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable dividerDrawable(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * Self-typed builder, so chained setters return the subclass builder.
     */
    public static class Builder<T extends Builder> {
        protected Resources resources;
        private PaintProvider paintProvider;
        private ColorProvider colorProvider;
        private DrawableProvider drawableProvider;
        private SizeProvider sizeProvider;
        private boolean insideItem;

        public Builder(Context context) {
            resources = context.getResources();
        }

        /**
         * 分割线颜色
         */
        @SuppressWarnings("unchecked")
        public T setColor(final int color) {
            colorProvider = new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            };
            // Unchecked cast to the subclass type; it holds as long as T is the concrete builder
            // class.
            return (T) this;
        }

        /**
         * 分割线粗细（像素）
         */
        @SuppressWarnings("unchecked")
        public T setHeight(final int height) {
            sizeProvider = new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return height;
                }
            };
            return (T) this;
        }

        /**
         * 只给了颜色时默认 1 像素；什么都没给时为 1 像素的浅灰线
         */
        protected void validateParams() {
            // Defaults apply only when no paint or drawable was given. A color that was set
            // explicitly keeps its value, and only the size falls back to 1.
            if (paintProvider == null && drawableProvider == null) {
                if (colorProvider == null) {
                    setColor(0xFFE5E5E5);
                }
                if (sizeProvider == null) {
                    setHeight(1);
                }
            }
        }
    }
}
