/*
 * Binds AttentionOrFanActivity's list container and RecyclerView, and routes taps on tv_right to
 * the activity's onClick; unbind undoes both.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class AttentionOrFanActivity_ViewBinding implements Unbinder {
  private AttentionOrFanActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View tvRightView;

  @UiThread
  public AttentionOrFanActivity_ViewBinding(AttentionOrFanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttentionOrFanActivity_ViewBinding(final AttentionOrFanActivity target, View source) {
    this.target = target;

    View view;
    target.attentionAndFans = Utils.findRequiredViewAsType(source, R.id.attention_and_fans, "field 'attentionAndFans'", LinearLayout.class);
    target.rv_attentionorfan = Utils.findRequiredViewAsType(source, R.id.rv_attentionorfan, "field 'rv_attentionorfan'", RecyclerView.class);
    // tv_right must exist in the layout, or binding throws with an error naming the onClick
    // method.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    tvRightView = view;
    // The debouncing listener filters rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionOrFanActivity target = this.target;
    // A second unbind throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attentionAndFans = null;
    target.rv_attentionorfan = null;

    // Removing the listener stops taps from reaching the activity after unbind.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
