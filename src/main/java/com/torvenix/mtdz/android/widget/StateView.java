/*
 * A placeholder panel that swaps with a content view to show loading, empty, error, network-error
 * or not-logged-in states. attach inserts it beside the content, the setters configure it, and
 * build starts it in the content state. Each show method funnels into show, which sets the
 * spinner, image, message and action text, hides the content and makes the panel visible. The
 * stored state decides which callback method runs when the panel is tapped anywhere.
 */
package com.torvenix.mtdz.android.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;

/**
 * 页面占位状态：加载中、空数据、加载失败、网络异常、未登录。
 * attach 之后放在内容视图的位置上，显示某个状态时隐藏内容视图，showContent 时恢复内容视图。
 * 点击状态页按状态回调 ActionCallback：网络异常 onNetErrorClick，空数据/失败 onEmptyClick，未登录 onNotLoginClick。
 */
public class StateView extends LinearLayout implements View.OnClickListener {

    /**
     * State codes. Only onClick reads them, so taps during loading or content do nothing.
     */
    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_NETWORK_ERROR = 4;
    private static final int STATE_NOT_LOGIN = 5;

    /**
     * Child views in vertical order: spinner, image, message, action text. show toggles which of
     * them are visible.
     */
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView messageView;
    private TextView actionView;

    /**
     * The view hidden while any state shows. It is null until attach, and then only the panel
     * itself is toggled.
     */
    private View contentView;
    private ActionCallback callback;
    private int state = STATE_CONTENT;

    public StateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 20dp padding on every side, converted to pixels.
        int padding = dp(20);
        setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(getResources().getColor(R.color.text_remind_gray_light));
        actionView = new TextView(context);
        actionView.setGravity(Gravity.CENTER);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionView.setTextColor(getResources().getColor(R.color.theme_main));
        actionView.setPadding(0, dp(10), 0, 0);

        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        addView(messageView, textParams);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The whole panel is the click target, not only the action text.
        setOnClickListener(this);
        // Starts hidden until a state is shown.
        setVisibility(GONE);
    }

    /**
     * 放到 parent 中 content 的位置（content 是 parent 的直接子视图时紧挨着它，并沿用它的布局参数），
     * 之后的状态切换在两者之间进行。
     */
    public StateView attach(ViewGroup parent, View content) {
        this.contentView = content;
        // indexOfChild returns -1 when content is not a direct child of parent.
        int index = parent.indexOfChild(content);
        if (index >= 0) {
            // Placed right after content with a copy of its layout params, so it takes the same
            // kind of slot.
            parent.addView(this, index + 1, copyParams(content.getLayoutParams()));
        } else {
            // Otherwise it is appended at the end and fills the parent.
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public StateView setActionCallback(ActionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 结束链式设置，初始为内容状态。
     */
    public StateView build() {
        // Hides the panel and shows the content.
        return showContent();
    }

    public StateView showLoading() {
        // Loading shows the spinner with no image and no action text.
        return show(STATE_LOADING, getResources().getString(R.string.state_loading), 0, null);
    }

    public StateView showContent() {
        state = STATE_CONTENT;
        // Panel hidden and content shown, the reverse of show.
        setVisibility(GONE);
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
        return this;
    }

    public StateView showError() {
        return show(STATE_ERROR, getResources().getString(R.string.state_error), 0,
                getResources().getString(R.string.state_retry));
    }

    public StateView showNetworkError() {
        return show(STATE_NETWORK_ERROR, getResources().getString(R.string.check_net_is_connect), 0,
                getResources().getString(R.string.state_retry));
    }

    public StateView showEmpty() {
        // Default empty image and message. The overload lets a caller pass their own, and an image
        // of 0 hides the image.
        return showEmpty(getResources().getString(R.string.state_empty), R.drawable.fangdu);
    }

    public StateView showEmpty(String message, int imageRes) {
        return show(STATE_EMPTY, message, imageRes, null);
    }

    public StateView showNotLoggedIn() {
        return showNotLoggedIn(getResources().getString(R.string.state_not_login), R.drawable.weidenglu);
    }

    public StateView showNotLoggedIn(String message, int imageRes) {
        return show(STATE_NOT_LOGIN, message, imageRes, getResources().getString(R.string.state_login));
    }

    /**
     * 状态页的高度，小于等于 0（未测量）时不改变。
     */
    public void setStateViewHeight(int height) {
        // A height of 0 or less, as from an unmeasured view, leaves the params unchanged.
        if (height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the panel is added it has no params, so new full-width ones are created.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }

    /**
     * Shared path for every non-content state. imageRes 0 hides the image, a null action hides the
     * action text, and the state is stored for onClick.
     */
    private StateView show(int newState, String message, int imageRes, String action) {
        state = newState;
        // The spinner shows only in the loading state.
        progressBar.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
        messageView.setText(message);
        actionView.setText(action);
        actionView.setVisibility(action == null ? GONE : VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        // Error and empty share onEmptyClick; loading and content fall to default and do nothing.
        switch (state) {
            case STATE_NETWORK_ERROR:
                callback.onNetErrorClick();
                break;
            case STATE_EMPTY:
            case STATE_ERROR:
                callback.onEmptyClick();
                break;
            case STATE_NOT_LOGIN:
                callback.onNotLoginClick();
                break;
            default:
                break;
        }
    }

    /**
     * Checked from the most specific type first. Each layout's params class extends
     * MarginLayoutParams, so the margin branch only catches other subclasses and margins are kept.
     */
    private ViewGroup.LayoutParams copyParams(ViewGroup.LayoutParams source) {
        if (source instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) source);
        } else if (source instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) source);
        } else if (source instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) source);
        } else if (source instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) source);
        } else if (source != null) {
            return new ViewGroup.LayoutParams(source);
        }
        // A null source falls back to match-parent in both directions.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Converts dp to pixels, truncating; at density 3, 20dp is 60.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
