/*
 * A linear layout manager whose smooth scroll uses a custom scroller that moves more slowly and
 * stops with the target item centered in the list.
 */
package com.torvenix.mtdz.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 平滑滚动比默认慢、并把目标条目滚到列表中间的 LinearLayoutManager，视频列表滚到下一条时用。
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * 每英寸像素滚动所用的毫秒数，默认为 25
     */
    private static final float MILLISECONDS_PER_INCH = 100f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this is 100 / 480, about 0.21 ms per pixel.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            /**
             * 目标条目停在列表中间，正好是自动播放检测的位置
             */
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Offset that moves the item's center onto the box center, ignoring the snap
                // preference. Example: box 0..1000 and view 1200..1600 give 500 - 1400 = -900.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
