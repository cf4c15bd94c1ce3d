// Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry): called by
// LuRecyclerView when the list has been scrolled to its end.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {

    void onLoadMore();
}
