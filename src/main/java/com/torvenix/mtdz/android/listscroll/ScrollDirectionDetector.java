/*
 * Turns successive scroll callbacks into direction changes. It compares the first visible position
 * and the top of the first child with the values saved on the previous call, and tells the
 * listener only when the direction differs from the last one reported.
 */
package com.torvenix.mtdz.android.listscroll;

import android.view.View;

public class ScrollDirectionDetector {
    public enum Direction {
        UP, DOWN
    }

    private int lastTop;
    private int lastIndex;
    private final DirectionListener listener;
    /**
     * Null until the first notification, so the first movement detected always reaches the
     * listener.
     */
    private Direction direction = null;

    public ScrollDirectionDetector(DirectionListener listener) {
        this.listener = listener;
    }

    public void onScroll(ChildViewAccessor accessor, int firstVisibleItemIndex) {
        int top = 0;
        View firstChild = accessor.getChildAt(0);
        if (firstChild != null) {
            top = firstChild.getTop();
        }

        // Example: the index stays 4 and top goes from -30 to -10, so top > lastTop and UP is
        // reported. An equal index and equal top report nothing, but the saved values are still
        // updated.
        if (firstVisibleItemIndex == lastIndex) {
            if (top > lastTop) {
                // up
                notifyUp();
            } else if (top < lastTop) {
                // down
                notifyDown();
            }
        } else if (firstVisibleItemIndex < lastIndex) {
            // up
            notifyUp();
        } else {
            // down
            notifyDown();
        }
        lastTop = top;
        lastIndex = firstVisibleItemIndex;
    }

    private void notifyDown() {
        if (direction != Direction.DOWN) {
            direction = Direction.DOWN;
            listener.onDirectionChanged(Direction.DOWN);
        }
    }

    private void notifyUp() {
        if (direction != Direction.UP) {
            direction = Direction.UP;
            listener.onDirectionChanged(Direction.UP);
        }
    }

    public interface DirectionListener {
        void onDirectionChanged(Direction direction);
    }
}
