/*
 * Adapts a RecyclerView with a LinearLayoutManager to ChildViewAccessor. Visible positions and
 * child views come from the layout manager, while the child count and child index come from the
 * RecyclerView itself.
 */
package com.torvenix.mtdz.android.listscroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearChildAccessor implements ChildViewAccessor {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public LinearChildAccessor(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getChildAt(int index) {
        return layoutManager.getChildAt(index);
    }

    @Override
    public int indexOfChild(View view) {
        return recyclerView.indexOfChild(view);
    }

    @Override
    public int getChildCount() {
        return recyclerView.getChildCount();
    }

    @Override
    public int getLastVisiblePosition() {
        // Returns RecyclerView.NO_POSITION when nothing is laid out, as does the first-visible
        // query below.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }
}
