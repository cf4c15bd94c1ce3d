/*
 * Binds RecommendAttentionActivity's four layout views in the ButterKnife style: the constructor
 * finds each id in a root view and writes the result into the activity's field, and unbind nulls
 * those fields again. The one-argument constructor uses the window's decor view as the root.
 * unbind may be called once only.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RecommendAttentionActivity_ViewBinding implements Unbinder {
    private RecommendAttentionActivity target;

    @UiThread
    public RecommendAttentionActivity_ViewBinding(RecommendAttentionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecommendAttentionActivity_ViewBinding(RecommendAttentionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the root or the view is not of
        // the given type. The quoted text is used in that error message.
        target.attentionAndFans = Utils.findRequiredViewAsType(source, R.id.attention_and_fans, "field 'attentionAndFans'", LinearLayout.class);
        target.dataLayout = Utils.findRequiredViewAsType(source, R.id.attention_data_layout, "field 'dataLayout'", RelativeLayout.class);
        target.rv_attentionorfan = Utils.findRequiredViewAsType(source, R.id.rv_attentionorfan, "field 'rv_attentionorfan'", RecyclerView.class);
        target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendAttentionActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.attentionAndFans = null;
        target.dataLayout = null;
        target.rv_attentionorfan = null;
        target.mPtrFrameLayout = null;
    }
}
