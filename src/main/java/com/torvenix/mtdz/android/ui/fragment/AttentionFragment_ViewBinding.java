/*
 * Connects AttentionFragment's three view fields to views found by id in the inflated layout, and
 * clears them on unbind.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.torvenix.mtdz.android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AttentionFragment_ViewBinding implements Unbinder {
  private AttentionFragment target;

  @UiThread
  public AttentionFragment_ViewBinding(AttentionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_public, "field 'recyclerView'", LuRecyclerView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout_public, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.data_gen = Utils.findRequiredViewAsType(source, R.id.data_gen, "field 'data_gen'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mPtrFrameLayout = null;
    target.data_gen = null;
  }
}
