/*
 * Tracks which video row is lit, plays it, and restarts a highlight timer. jokes and recyclerView
 * are shared with the adapter. activate sets the entity's isLight flag, which the adapter reads on
 * rebind, and starts playback and the timer. deactivate clears the flag, releases the player and
 * cancels the timer. The timer fires on a background thread, so every style change is posted to
 * the UI thread.
 */
package com.torvenix.mtdz.android.ui.adapter.holder;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.util.visibility.items.ScrollItemInfo;
import com.torvenix.mtdz.android.widget.video.JCVideoPlayerStandardFresco;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A video row driven by scrolling. Activating lights it and starts playback, deactivating dims it
 * and calls release, and a 3000 ms timer switches the highlight style.
 */
public class VideoViewHolder extends ViewHolder implements ScrollItemInfo, AutoPlayCallback {
    private RecyclerView recyclerView;
    private List<JokeEntity> jokes;
    /**
     * The holder taken from the activated view's tag. The timer task and restartAutoPlay restyle
     * this holder.
     */
    private VideoViewHolder lightHolder;
    private Activity activity;
    /**
     * The adapter position of the last activated row. scrollToNext targets position + 1.
     */
    private int position;

    public VideoViewHolder(Context context, View itemView, RecyclerView recyclerView, List<JokeEntity> jokes) {
        super(context, itemView);
        activity = (Activity) context;
        this.recyclerView = recyclerView;
        this.jokes = jokes;
    }

    @Override
    public void activate(final View view, final int position) {
        jokes.get(position).setLight(true);
        view.findViewById(R.id.view_mask).setVisibility(View.GONE);
        ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f).setDuration(400).start();
        VideoViewHolder holder = (VideoViewHolder) view.getTag();
        setHighlighted(true, holder);

        this.position = position;
        this.lightHolder = holder;
        JCVideoPlayerStandardFresco jcVideoPlayerStandardFresco = holder.getView(R.id.custom_videoplayer_standard);
        // Playback starts by clicking the player's own start button.
        jcVideoPlayerStandardFresco.startButton.performClick();
        scheduleAutoPlay();
    }

    @Override
    public void deactivate(View view, int position) {
        jokes.get(position).setLight(false);
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f).setDuration(400).start();
        view.findViewById(R.id.view_mask).setVisibility(View.VISIBLE);
        VideoViewHolder holder = (VideoViewHolder) view.getTag();
        JCVideoPlayerStandardFresco player = holder.getView(R.id.custom_videoplayer_standard);
        player.release();
        cancelAutoPlay();
    }

    @Override
    public void scrollToNext() {
        // For example, after row 3 was activated, this smooth-scrolls to row 4.
        recyclerView.smoothScrollToPosition(position + 1);
    }

    @Override
    public void showNextHint() {
        ToastUtils.showVideoTipToast("即将播放下一个视频");
    }

    @Override
    public void restartAutoPlay() {
        setHighlighted(true, lightHolder);
        scheduleAutoPlay();
    }

    //=====================================================================================
    private static final long AUTO_PLAY_DELAY = 3000L;
    private Timer autoPlayTimer;
    private AutoPlayTask autoPlayTask;

    private class AutoPlayTask extends TimerTask {
        @Override
        public void run() {
            // Runs about 3000 ms after scheduling, on the Timer's own thread. The highlighted
            // style is then swapped for the plain-text style.
            setHighlighted(false, lightHolder);
        }
    }

    private void scheduleAutoPlay() {
        // Any pending task is cancelled first, so at most one task is queued per holder.
        cancelAutoPlay();
        // A cancelled Timer cannot schedule again, so each scheduling creates a new one.
        autoPlayTimer = new Timer();
        autoPlayTask = new AutoPlayTask();
        autoPlayTimer.schedule(autoPlayTask, AUTO_PLAY_DELAY);
    }

    private void cancelAutoPlay() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
        if (autoPlayTask != null) {
            autoPlayTask.cancel();
        }
    }

    /**
     * true applies the typeGif fade style and false applies the typeText style. Both go through
     * the UI thread because callers include the Timer thread.
     */
    private void setHighlighted(final boolean highlighted, final ViewHolder holder) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (highlighted) {
                    JokeViewHelper.prepareItemFade(activity, holder, R.attr.position, JokeViewHelper.typeGif);
                } else {
                    JokeViewHelper.prepareItemFade(activity, holder, R.attr.position, JokeViewHelper.typeText);
                }
            }
        });
    }
}
