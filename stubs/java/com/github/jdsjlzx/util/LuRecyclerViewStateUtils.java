// Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry): reads and
// sets the state of the LoadingFooter that a LuRecyclerViewAdapter shows after its rows.
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;

public class LuRecyclerViewStateUtils {

    /**
     * Shows the footer in the given state, adding it first if the adapter has none. Nothing is
     * shown while the list holds fewer than pageSize rows (one page only).
     *
     * @param errorListener click listener of the footer in the NetWorkError state
     */
    public static void setFooterViewState(Context context, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())
                || !(recyclerView.getAdapter() instanceof LuRecyclerViewAdapter)) {
            return;
        }
        LuRecyclerViewAdapter adapter = (LuRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer;
        if (adapter.getFooterViewsCount() > 0) {
            footer = (LoadingFooter) adapter.getFooterView();
            footer.setState(state);
        } else {
            footer = new LoadingFooter(context);
            footer.setState(state);
            adapter.addFooterView(footer);
        }
        if (state == LoadingFooter.State.NetWorkError) {
            footer.setOnClickListener(errorListener);
        }
    }

    /**
     * Changes the state of an existing footer; does nothing if there is none yet.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = getFooter(recyclerView);
        if (footer != null) {
            footer.setState(state);
        }
    }

    /**
     * @return the footer's state, or Normal when there is no footer
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = getFooter(recyclerView);
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }

    private static LoadingFooter getFooter(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof LuRecyclerViewAdapter) {
            View footer = ((LuRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
            if (footer instanceof LoadingFooter) {
                return (LoadingFooter) footer;
            }
        }
        return null;
    }
}
