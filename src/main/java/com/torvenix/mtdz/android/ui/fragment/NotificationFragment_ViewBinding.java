/*
 * Finds NotificationFragment's pull-to-refresh layout, container and RecyclerView by id and
 * assigns them to its fields, then nulls them again in unbind. No click listeners are set up here.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.ptrFrameLayoutMessage = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout_message, "field 'ptrFrameLayoutMessage'", PtrClassicFrameLayout.class);
    target.ll_message = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'll_message'", LinearLayout.class);
    target.rcvMessage = Utils.findRequiredViewAsType(source, R.id.rcv_message, "field 'rcvMessage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment target = this.target;
    // target is cleared on the next line, before the fields, so a repeated unbind fails here
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayoutMessage = null;
    target.ll_message = null;
    target.rcvMessage = null;
  }
}
