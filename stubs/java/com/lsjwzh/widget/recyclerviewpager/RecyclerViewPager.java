// Stand-in for the RecyclerViewPager library (com.lsjwzh, not served by any registry): a RecyclerView
// that snaps one page at a time and reports page changes.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    /** The page shown when the running scroll began (pages may be removed between scrolls). */
    private int lastPosition;
    private boolean scrolling;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * @return the adapter position of the page now shown (the one the pager snaps to)
     */
    public int getCurrentPosition() {
        View page = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
        return position == NO_POSITION ? lastPosition : position;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE && !scrolling) {
            scrolling = true;
            lastPosition = getCurrentPosition();
        } else if (state == SCROLL_STATE_IDLE) {
            scrolling = false;
            int position = getCurrentPosition();
            if (position != lastPosition) {
                int old = lastPosition;
                lastPosition = position;
                for (OnPageChangedListener listener : new ArrayList<>(listeners)) {
                    listener.OnPageChanged(old, position);
                }
            }
        }
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
