/*
 * Drives a RecyclerView of video posts. Type-2 entries become VideoViewHolder rows, and every
 * other type becomes a hidden placeholder row. Each JokeEntity's isLight flag decides at bind time
 * whether a row is dimmed or lit and playing. Through AccessorProvider, a scroll-visibility
 * tracker reads the bound holders as ScrollItemInfo. It then calls activate and deactivate on
 * them, and those calls flip the isLight flags that binding reads. The same jokes list and
 * RecyclerView are handed to every video holder, so the adapter and its holders share that state.
 */
package com.torvenix.mtdz.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.listscroll.AccessorProvider;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.util.visibility.items.ScrollItemInfo;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.ui.adapter.holder.AutoPlayCallback;
import com.torvenix.mtdz.android.ui.adapter.holder.VideoViewHolder;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeItemBinder;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.widget.video.JCVideoPlayerStandardFresco;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter implements AccessorProvider {

    private Context context;
    private List<JokeEntity> jokes;
    private RecyclerView recyclerView;

    public VideoAdapter(Context context, List<JokeEntity> jokes, RecyclerView recyclerView) {
        this.jokes = jokes;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder = null;
        // The view type comes from getItemViewType. Type 2 inflates the video layout, and any
        // other value inflates the line layout placeholder.
        if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_video_activity, viewGroup, false);
            holder = new VideoViewHolder(context, view, recyclerView, jokes);
            // The holder is stored as the view's tag because VideoViewHolder.activate and
            // deactivate get the holder back from the view they receive.
            view.setTag(holder);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.line_layout, viewGroup, false);
            holder = new PositionHolder(context, view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ViewHolder) viewHolder, position);
    }

    public void bindHolder(final ViewHolder holder, final int position) {
        if (holder instanceof PositionHolder) {
            // Placeholder rows are hidden completely.
            holder.getConvertView().setVisibility(View.GONE);
        } else if (holder instanceof VideoViewHolder) {
            // Any exception while binding is printed and swallowed, which can leave that row
            // partly bound.
            try {
                JokeEntity entity = jokes.get(position);
                JokeItemBinder.bindJokeItem(context, holder, entity, "", "", "", position, null);
                JCVideoPlayerStandardFresco player = holder.getView(R.id.custom_videoplayer_standard);
                player.setTag(entity.getJokeID());
                if (player.getTag().equals(entity.getJokeID())) {
                    // The holder becomes the player's AutoPlayCallback, so the player can ask it
                    // to scroll on, show the hint or restart the highlight timer.
                    player.setVideoListener((AutoPlayCallback) holder);
                    JokeViewHelper.setupVideoPlayer(context, player, entity, false);
                    // Alpha follows isLight. Dim rows sit at 0.1, while the lit row is fully
                    // opaque and has its player's startButton clicked.
                    if (!entity.isLight()) {
                        holder.getConvertView().setAlpha(.1f);
                    } else {
                        holder.getConvertView().setAlpha(1.f);
                        player.startButton.performClick();
                    }
                    // Tapping the mask that covers a dimmed row scrolls the list to that row, so
                    // the tracker can activate it.
                    holder.getView(R.id.view_mask).setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            recyclerView.smoothScrollToPosition(position);
                        }
                    });
                    holder.getConvertView().setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            // The item click listener is optional. With none set, taps on the row
                            // do nothing here.
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(v, holder, position);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type string is trimmed and parsed, so " 2 " gives 2. A non-numeric or null type
        // throws while the list is laid out.
        return Integer.parseInt(jokes.get(position).getType().trim());
    }

    @Override
    public int getItemCount() {
        return jokes.size();
    }

    @Override
    public ScrollItemInfo getAccessor(int index) {
        // Only rows that are currently laid out have a holder. Off-screen rows and placeholder
        // holders, which are not ScrollItemInfo, give null.
        ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        ScrollItemInfo accessor = null;
        if (holder instanceof ScrollItemInfo) {
            accessor = (ScrollItemInfo) holder;
        }
        return accessor;
    }

    @Override
    public int getCount() {
        // Reports the same count as getItemCount, for the AccessorProvider side.
        return getItemCount();
    }

    /**
     * A ViewHolder subclass with no behaviour of its own. Its type marks rows to hide in
     * bindHolder.
     */
    public class PositionHolder extends ViewHolder {
        public PositionHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /**
     * 当前项的点击时事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    private VideoAdapter.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(VideoAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
