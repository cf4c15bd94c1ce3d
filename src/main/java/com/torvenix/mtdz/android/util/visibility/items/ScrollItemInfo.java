package com.torvenix.mtdz.android.util.visibility.items;

import android.view.View;

/**
 * A list row that scroll logic can switch on and off; view is the row's item view and position
 * its adapter position.
 */
public interface ScrollItemInfo {
    /**
     * The row became the active one (e.g. starts playing).
     */
    void activate(View view, int position);

    /**
     * The row stopped being the active one.
     */
    void deactivate(View view, int position);
}
