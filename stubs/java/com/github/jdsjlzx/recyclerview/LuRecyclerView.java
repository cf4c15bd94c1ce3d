// Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry): a
// RecyclerView that asks for more data when it comes to rest scrolled to its last row.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

public class LuRecyclerView extends RecyclerView {

    private OnLoadMoreListener mLoadMoreListener;

    public LuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** As the library does, a change of the adapter inside an LuRecyclerViewAdapter shows too. */
    @Override
    public void setAdapter(final Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LuRecyclerViewAdapter) {
            ((LuRecyclerViewAdapter) adapter).getInnerAdapter().registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int last = layoutManager.findLastVisibleItemPosition();
        // 滑到最后一条时加载更多；已显示“没有更多了”时不再请求
        if (layoutManager.getChildCount() > 0 && last >= layoutManager.getItemCount() - 1
                && LuRecyclerViewStateUtils.getFooterViewState(this) != LoadingFooter.State.TheEnd) {
            mLoadMoreListener.onLoadMore();
        }
    }
}
