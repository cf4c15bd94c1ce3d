/*
 * A list footer that shows one of four loading states and changes its own height, visibility, text
 * and click handling to match. setState stores the state and then redraws the footer through
 * setLoadState, which picks one of four private show methods. Normal hides the footer and
 * collapses it to zero height. Loading and TheEnd show a 40dp row with different text and no click
 * action. NetWorkError makes the whole footer clickable and calls the retry listener on tap.
 */
package com.soldetec.utillibrary.recycleview.loadmore;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.utillibrary.util.DensityUtil;
import com.torvenix.mtdz.android.R;

public class LoadMoreView extends RelativeLayout{
    private LinearLayout loadMoreLayout;
    private ProgressBar loadingBar;
    private TextView loadMoreText;
    private Context context;
    /**
     * Set to Normal in the constructor without calling setLoadState, so the footer keeps the
     * inflated layout's look until setState is first called.
     */
    private LoadState state;
    public LoadState getState() {
        return state;
    }
    public void setState(LoadState state) {
        this.state = state;
        // The field is written before redrawing, so getState already returns the new value while
        // the view is updating.
        setLoadState(state);
    }

    public LoadMoreView(Context context) {
        super(context);
        this.context = context;
        state = LoadState.Normal;
        initView();
    }

    private OnRetryListener retryListener;

    /**
     * Returns this so it can be chained, e.g. new LoadMoreView(ctx).setRetryListener(listener).
     */
    public LoadMoreView setRetryListener(OnRetryListener onRetryListener) {
        retryListener = onRetryListener;
        return this;
    }
    public interface OnRetryListener {
        void onRetry();
    }
    private void initView() {
        // Passing this as the root attaches the inflated views as children, which the findViewById
        // calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.load_more_view, this);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        loadMoreText = (TextView) findViewById(R.id.load_more_text);
        loadMoreLayout = (LinearLayout) findViewById(R.id.ll_load_more);
    }
    private void setHeight(boolean have){
        if (have) {
            // DensityUtil turns 40dp into pixels for the screen, so the row keeps the same
            // physical size on every display.
            int height = DensityUtil.dip2px(context, 40f);
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, height);
            loadMoreLayout.setLayoutParams(params);
        } else {
            // A zero height collapses the row so it takes no space even while its parent is laid
            // out.
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 0);
            loadMoreLayout.setLayoutParams(params);
        }
    }
    public void showLoading() {
        setHeight(true);
        this.setVisibility(VISIBLE);
        loadMoreLayout.setVisibility(VISIBLE);
        loadingBar.setVisibility(VISIBLE);
        loadMoreText.setText("加载中...");
        // Clears any retry handler left over from the error state, so a tap while loading does
        // nothing.
        this.setOnClickListener(null);
    }

    private void showTheEnd() {
        setHeight(true);
        this.setVisibility(VISIBLE);
        loadMoreLayout.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        loadMoreText.setText("没有更多数据了");
        this.setOnClickListener(null);
    }

    private void hide() {
        setHeight(false);
        this.setVisibility(GONE);
        loadMoreLayout.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        loadMoreText.setText("");
        this.setOnClickListener(null);
    }

    private void showError() {
        setHeight(true);
        this.setVisibility(VISIBLE);
        loadMoreLayout.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        loadMoreText.setText("加载出错，点击重试！");
        // The tap calls retryListener directly, so setRetryListener must be called before this
        // state is reached.
        this.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View v) {
                retryListener.onRetry();
            }
        });
    }
    private void setLoadState(LoadState loadState) {
        // Logs the name and position, e.g. TheEnd gives 2; a null state throws
        // NullPointerException here, before the switch runs.
        Log.i("LoadMoreView","状态 state= "+loadState+"  "+loadState.ordinal());
        switch (loadState) {
            case Loading:
                showLoading();
                break;
            case Normal:
                hide();
                break;
            case TheEnd:
                showTheEnd();
                break;
            case NetWorkError:
                showError();
                break;
        }
    }

    /**
     * The declaration order sets the ordinal values printed in the log.
     */
    public enum LoadState {
        Loading,
        Normal,
        TheEnd,
        NetWorkError
    }
}
