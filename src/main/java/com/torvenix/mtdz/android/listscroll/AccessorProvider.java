/*
 * Supplies a scroll item info object for each position, plus the total item count.
 */
package com.torvenix.mtdz.android.listscroll;

import com.torvenix.mtdz.android.util.visibility.items.ScrollItemInfo;

public interface AccessorProvider {
    ScrollItemInfo getAccessor(int position);

    int getCount();
}
