/*
 * Lets scroll logic query visible positions and child views without depending on a concrete list
 * widget.
 */
package com.torvenix.mtdz.android.listscroll;

import android.view.View;

public interface ChildViewAccessor {
    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    View getChildAt(int index);

    int getChildCount();

    int indexOfChild(View view);
}
