// Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry): row click
// callback of LuRecyclerViewAdapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {

    /**
     * @param position the row's position in the wrapped (inner) adapter
     */
    void onItemClick(View view, int position);
}
