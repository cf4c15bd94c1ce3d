/*
 * Base for full-width, content-height popups. The constructor inflates the subclass layout,
 * applies the window flags, hands the inflated view to initViews, and installs a dismiss listener
 * that resets the host activity's window alpha to 1. Subclasses supply the layout id and wire
 * their views. setWindowAlpha dims or restores the activity behind the popup.
 */
package com.torvenix.mtdz.android.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopup extends PopupWindow implements View.OnClickListener {


    /**
     * Host whose window alpha setWindowAlpha changes; it is set before init, so initViews may
     * already call setWindowAlpha.
     */
    public Activity activity;

    public BasePopup(Activity activity) {
        this(activity, null);
    }

    public BasePopup(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public BasePopup(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        init(activity);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews(Activity activity, View view);

    /**
     * Runs from the constructor, so getLayoutId and initViews execute before the subclass's own
     * field initializers.
     */
    private void init(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(getLayoutId(), null);
        this.setContentView(layout);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        // Fully transparent ARGB background, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        initViews(activity, layout);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
