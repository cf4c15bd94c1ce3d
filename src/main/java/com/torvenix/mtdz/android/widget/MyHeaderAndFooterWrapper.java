/*
 * Wraps an inner RecyclerView adapter and puts any added header views before its items. When an
 * empty view is set and the inner adapter has no items, it shows one empty-view row after the
 * headers instead of the items. Each header gets its own view type from a counter, and
 * onCreateViewHolder uses that type to return the stored header view; all other types go to the
 * inner adapter. Every change the inner adapter reports is forwarded as a full refresh, because
 * the header offset and the empty row change the outer positions.
 */
package com.torvenix.mtdz.android.widget;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 给列表加头部视图，内层列表为空时在头部下面显示一个空视图。
 * 内层 adapter 的位置 = 外层位置 - 头部数量；内层的数据变化会转发给外层。
 */
public class MyHeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types count up from here and the empty row has its own constant. Inner adapter view
     * types must not use these values, or onCreateViewHolder would return a fixed view for them.
     */
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_EMPTY = 200000;

    private final RecyclerView.Adapter innerAdapter;
    private final SparseArray<View> headerViews = new SparseArray<>();
    /**
     * Next type key for addHeaderView. clearHeaders does not reset it, so each header added gets a
     * fresh type.
     */
    private int nextHeaderType = TYPE_HEADER_BASE;
    private View emptyView;

    public MyHeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
        // Ranged events are not shifted to outer positions. Each one triggers a full refresh,
        // which also covers the empty row appearing or going away.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // The post-increment keys the first header at 100000 and the second at 100001. SparseArray
        // keeps keys sorted, so keyAt(position) returns headers in the order they were added.
        headerViews.put(nextHeaderType++, view);
    }

    public void clearHeaders() {
        headerViews.clear();
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    /**
     * 内层列表为空时显示的视图
     */
    public void addEmptyView(View view) {
        this.emptyView = view;
    }

    public void removeEmptyView() {
        this.emptyView = null;
    }

    private boolean showEmpty() {
        // The empty row appears only when an empty view is set and the inner list is empty.
        return emptyView != null && innerAdapter.getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers and 5 inner items give 7; 2 headers, 0 items and an empty view give
        // 3.
        return getHeadersCount() + (showEmpty() ? 1 : innerAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return headerViews.keyAt(position);
        }
        if (showEmpty()) {
            return TYPE_EMPTY;
        }
        // Subtract the header count to reach the inner position; for example, outer 3 with 2
        // headers is inner 1.
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty types resolve to the stored views, wrapped in a bare holder with no
        // binding logic.
        View fixed = viewType == TYPE_EMPTY ? emptyView : headerViews.get(viewType);
        if (fixed != null) {
            return new RecyclerView.ViewHolder(fixed) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and empty rows are fixed views and need no binding.
        if (position < getHeadersCount() || showEmpty()) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }
}
