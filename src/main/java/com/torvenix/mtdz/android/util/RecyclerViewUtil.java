package com.torvenix.mtdz.android.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

/**
 * RecyclerView 的常用设置
 */
public class RecyclerViewUtil {

    /**
     * Turns off change animations, so a row re-bound through notifyItemChanged (a like, a comment
     * count) is updated in place instead of cross-fading and flickering. Add/remove animations stay.
     */
    public static void setupRecyclerView(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * No item animations at all.
     */
    public static void disableItemAnimator(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }

    /**
     * Leaves a gap of spacingDp below every row; the list's background shows through it.
     */
    public static void addItemSpacing(Context context, RecyclerView recyclerView, int spacingDp) {
        final int spacing = ScreenUtil.dpToPx(context, spacingDp);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, spacing);
            }
        });
    }
}
