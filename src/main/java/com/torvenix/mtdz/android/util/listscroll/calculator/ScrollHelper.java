package com.torvenix.mtdz.android.util.listscroll.calculator;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvenix.mtdz.android.listscroll.AccessorProvider;
import com.torvenix.mtdz.android.listscroll.ChildViewAccessor;
import com.torvenix.mtdz.android.util.visibility.items.ScrollItemInfo;

/**
 * Keeps one row of a list active: the row under the vertical middle of the list. The choice is
 * made when scrolling stops, or on a scroll reported while idle (a programmatic jump); the old row
 * is deactivated before the new one is activated.
 */
public class ScrollHelper {
    private final AccessorProvider provider;
    private final ChildViewAccessor accessor;
    /** Adapter position of the active row, -1 before the first choice. */
    private int activePosition = -1;

    public ScrollHelper(AccessorProvider provider, ChildViewAccessor accessor) {
        this.provider = provider;
        this.accessor = accessor;
    }

    public void onScrolled(int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            onIdle();
        }
    }

    public void onIdle() {
        int first = accessor.getFirstVisiblePosition();
        int count = accessor.getChildCount();
        if (first == RecyclerView.NO_POSITION || count == 0) {
            return;
        }
        // Child i shows adapter position first + i. Rows without a ScrollItemInfo (not video
        // rows) can't be chosen.
        int middle = -1;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            View child = accessor.getChildAt(i);
            int position = first + i;
            if (child == null || position >= provider.getCount() || provider.getAccessor(position) == null) {
                continue;
            }
            if (middle < 0) {
                middle = ((View) child.getParent()).getHeight() / 2;
            }
            // Zero when the middle line crosses the row, otherwise the gap to its nearer edge.
            int distance = child.getTop() > middle ? child.getTop() - middle
                    : child.getBottom() < middle ? middle - child.getBottom() : 0;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        if (best < 0 || first + best == activePosition) {
            return;
        }
        deactivateCurrent(first, count);
        activePosition = first + best;
        provider.getAccessor(activePosition).activate(accessor.getChildAt(best), activePosition);
    }

    /**
     * A row that has left the screen has no view any more and is not told.
     */
    private void deactivateCurrent(int first, int count) {
        int index = activePosition - first;
        if (activePosition >= 0 && index >= 0 && index < count && activePosition < provider.getCount()) {
            ScrollItemInfo item = provider.getAccessor(activePosition);
            if (item != null) {
                item.deactivate(accessor.getChildAt(index), activePosition);
            }
        }
    }
}
