package com.torvenix.mtdz.android.widget.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A {@link RecyclerView.ItemDecoration} that allows the app developer to insert a vertical
 * divider between the items. A {@link SizeProvider} needs to be implemented individually or can be built using
 * {@link Builder}.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    /**
     * Copied from the builder at construction. Later changes to the builder's provider do not
     * reach this decoration.
     */
    private SizeProvider sizeProvider;

    protected VerticalDividerItemDecoration(VerticalDividerItemDecoration.Builder builder) {
        super(builder);
        sizeProvider = builder.sizeProvider;
    }

    /**
     * Mirrors the horizontal decoration on the other axis. The insets apply to the top and bottom,
     * and the divider sits at the child's right edge.
     */
    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        final Rect bounds = new Rect(0, 0, 0, 0);
        // The translation keeps the divider attached to a moving item. Values are truncated to
        // whole pixels.
        final int translationX = (int)ViewCompat.getTranslationX(child);
        final int translationY = (int)ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

        // For example, height 1920, padding 24 on each side and insets 0 and 40 give top 24 and
        // bottom 1856.
        bounds.top =
            parent.getPaddingTop() + sizeProvider.getStartInset(position, parent)
                + translationY;
        bounds.bottom = translationY + (parent.getHeight() - parent.getPaddingBottom() - sizeProvider.getEndInset(position, parent));

        final int size = getDividerSize(position, parent);
        // A drawable divider is exactly `size` pixels wide. Any other type becomes a zero-width
        // line shifted half the size from the right edge: with size 6 it is 3 px left of the edge
        // inside the item and 3 px right of it outside. Odd sizes round down, so 5 gives 2.
        if(dividerType == DividerType.DRAWABLE) {
            // inside the item the divider ends at the item's edge, otherwise it starts there
            if(insideItem) {
                bounds.right = child.getRight() + params.rightMargin + translationX;
                bounds.left = bounds.right - size;
            } else {
                bounds.left = child.getRight() + params.rightMargin + translationX;
                bounds.right = bounds.left + size;
            }
        }
        else {
            if(insideItem) {
                bounds.left = child.getRight() + params.rightMargin - size / 2 + translationX;
            } else {
                bounds.left = child.getRight() + params.rightMargin + size / 2 + translationX;
            }
            bounds.right = bounds.left;
        }

        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Inside the item no space is reserved. Otherwise a right offset equal to the divider size
        // makes room for the bounds above.
        if (insideItem) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, getDividerSize(position, parent), 0);
        }
    }

    /**
     * Precedence is paint stroke width (truncated), then the explicit size, then the drawable's
     * intrinsic width. If none is set, this throws.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        final int size;
        if(paintProvider != null) {
            size = (int)paintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if(dividerSizeProvider != null) {
            size = dividerSizeProvider.dividerSize(position, parent);
        } else if(drawableProvider != null) {
            size = drawableProvider.dividerDrawable(position, parent).getIntrinsicWidth();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return size;
    }

    /**
     * Builder for vertical dividers. With no size set, both insets are zero and the divider spans
     * the parent's height inside its padding.
     */
    public static class Builder extends FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> {

        private VerticalDividerItemDecoration.SizeProvider sizeProvider = new VerticalDividerItemDecoration.SizeProvider() {
            @Override
            public int getStartInset(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getEndInset(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        /**
         * Fixed insets in pixels for every position. This replaces any earlier provider.
         */
        public VerticalDividerItemDecoration.Builder setSize(final int start, final int end) {
            return setSizeProvider(new VerticalDividerItemDecoration.SizeProvider() {
                @Override
                public int getStartInset(int position, RecyclerView parent) {
                    return start;
                }

                @Override
                public int getEndInset(int position, RecyclerView parent) {
                    return end;
                }
            });
        }

        /**
         * Sets the same start and end inset
         *
         * @param size inset in pixels
         * @return this Builder
         */
        public VerticalDividerItemDecoration.Builder setUniformSize(final int size) {
            return setSize(size, size);
        }

        public VerticalDividerItemDecoration.Builder setSizeRes(@DimenRes int startRes, @DimenRes int endRes) {
            // Dimension resources are converted to whole pixels once, when this is called.
            return setSize(resources.getDimensionPixelSize(startRes), resources.getDimensionPixelSize(endRes));
        }

        /**
         * Sets the same start and end inset from a dimension resource
         *
         * @param sizeRes dimension resource id of the inset
         * @return this Builder
         */
        public VerticalDividerItemDecoration.Builder setUniformSizeRes(@DimenRes int sizeRes) {
            return setSizeRes(sizeRes, sizeRes);
        }

        /**
         * Sets a {@link VerticalDividerItemDecoration.SizeProvider} to provide insets at runtime
         *
         * @param sizeProvider SizeProvider instance to call
         * @return this Builder
         */
        public VerticalDividerItemDecoration.Builder setSizeProvider(VerticalDividerItemDecoration.SizeProvider sizeProvider) {
            this.sizeProvider = sizeProvider;
            return this;
        }

        /**
         * Parameters are checked before the decoration is created.
         */
        public VerticalDividerItemDecoration build() {
            validateParams();
            return new VerticalDividerItemDecoration(this);
        }
    }

    /**
     * Called per position whenever bounds are computed. Positive values shrink the divider, and
     * negative values extend it beyond the padding.
     */
    public interface SizeProvider {

        /**
         * Gets the top inset of the divider. Positive values = inset, negative values = expand
         *
         * @param position the divider position index
         * @param parent the RecyclerView
         * @return the inset in pixels
         */
        int getStartInset(int position, RecyclerView parent);

        /**
         * Gets the bottom inset of the divider. Positive values = inset, negative values = expand
         *
         * @param position the divider position index
         * @param parent the RecyclerView
         * @return the inset in pixels
         */
        int getEndInset(int position, RecyclerView parent);
    }
}
