package com.torvenix.mtdz.android.widget.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A {@link RecyclerView.ItemDecoration} that allows the app developer to insert a horizontal
 * divider between the items. A {@link HorizontalDividerItemDecoration.SizeProvider} needs to be
 * individually implemented or can be built using {@link HorizontalDividerItemDecoration.Builder}.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    /**
     * Builder for horizontal dividers. The start and end insets default to zero, so the divider
     * spans the parent's width inside its padding unless a size is set.
     */
    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        /**
         * Default provider with zero insets for every position.
         */
        private SizeProvider sizeProvider = new SizeProvider() {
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
         * Fixed insets in pixels, used for every position. This replaces any provider set earlier.
         */
        public Builder setSize(final int start, final int end) {
            return setSizeProvider(new SizeProvider() {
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
        public Builder setUniformSize(final int size) {
            return setSize(size, size);
        }

        /**
         * getDimensionPixelSize turns the resource values into whole pixels before they are used
         * as fixed insets.
         */
        public Builder setSizeRes(@DimenRes int startRes, @DimenRes int endRes) {
            return setSize(resources.getDimensionPixelSize(startRes), resources.getDimensionPixelSize(endRes));
        }

        /**
         * Sets the same start and end inset from a dimension resource
         *
         * @param sizeRes dimension resource id of the inset
         * @return this Builder
         */
        public Builder setUniformSizeRes(@DimenRes int sizeRes) {
            return setSizeRes(sizeRes, sizeRes);
        }

        /**
         * Sets a {@link SizeProvider} to provide insets at runtime
         *
         * @param sizeProvider SizeProvider instance to call
         * @return this Builder
         */
        public Builder setSizeProvider(SizeProvider sizeProvider) {
            this.sizeProvider = sizeProvider;
            return this;
        }

        /**
         * Builds a {@link HorizontalDividerItemDecoration} object
         *
         * @return the built HorizontalDividerItemDecoration object
         */
        public HorizontalDividerItemDecoration build() {
            // Parameters are checked before the decoration is created.
            validateParams();
            return new HorizontalDividerItemDecoration(this);
        }
    }

    private SizeProvider sizeProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        // Copies the builder's current provider. Calling setSizeProvider on the builder later does
        // not change this decoration.
        sizeProvider = builder.sizeProvider;
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        final Rect bounds = new Rect(0, 0, 0, 0);
        // Adding the child's translation makes the divider follow an item while it is moved or
        // animated. The translation is truncated to whole pixels.
        final int translationX = (int)ViewCompat.getTranslationX(child);
        final int translationY = (int)ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

        // For example, width 1080, padding 16 on each side and insets 10 and 20 give left 26 and
        // right 1044.
        bounds.left =
            parent.getPaddingLeft() + sizeProvider.getStartInset(position, parent)
                + translationX;
        bounds.right = translationX + (parent.getWidth() - parent.getPaddingRight() - sizeProvider.getEndInset(position, parent));

        final int size = getDividerSize(position, parent);
        // A drawable divider gets a rect exactly `size` pixels tall. Any other type collapses to a
        // zero-height line placed half the size away from the item edge: with size 4 the line is 2
        // px above the edge inside the item and 2 px below it outside. An odd size such as 5 gives
        // a 2 px shift.
        if(dividerType == DividerType.DRAWABLE) {
            // inside the item the divider ends at the item's edge, otherwise it starts there
            if(insideItem) {
                bounds.bottom = child.getBottom() + params.bottomMargin + translationY;
                bounds.top = bounds.bottom - size;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + translationY;
                bounds.bottom = bounds.top + size;
            }
        }
        else {
            if(insideItem) {
                bounds.top = child.getBottom() + params.bottomMargin - size / 2 + translationY;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + size / 2 + translationY;
            }
            bounds.bottom = bounds.top;
        }

        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Inside the item no space is reserved, so the divider overlaps the item. Outside it, the
        // bottom offset equals the divider size, which is the gap the bounds above are placed in.
        if (insideItem) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, getDividerSize(position, parent));
        }
    }

    /**
     * The size comes from the first provider that is set: paint stroke width (truncated), then the
     * explicit size, then the drawable's intrinsic height. If none is set, this throws.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        final int size;
        if(paintProvider != null) {
            size = (int)paintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if(dividerSizeProvider != null) {
            size = dividerSizeProvider.dividerSize(position, parent);
        } else if(drawableProvider != null) {
            size = drawableProvider.dividerDrawable(position, parent).getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return size;
    }

    /**
     * Queried for each position every time bounds are computed, so insets may differ per row.
     * Positive values shrink the divider inside the padding, and negative values extend it past
     * the padding.
     */
    public interface SizeProvider {

        /**
         * Gets the left inset of the divider. Positive values = inset, negative values = expand
         *
         * @param position the divider position index
         * @param parent the RecyclerView
         * @return the inset in pixels
         */
        int getStartInset(int position, RecyclerView parent);

        /**
         * Gets the right inset of the divider. Positive values = inset, negative values = expand
         *
         * @param position the divider position index
         * @param parent the RecyclerView
         * @return the inset in pixels
         */
        int getEndInset(int position, RecyclerView parent);
    }
}
