/*
 * Binds PublicFragment's list, pull-to-refresh frame and empty-state container by id and sends
 * clicks on the refresh button to OnClickFresh, then undoes both on unbind.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.torvenix.mtdz.android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PublicFragment_ViewBinding implements Unbinder {
  private PublicFragment target;

  /**
   * Kept only so unbind can detach the click listener, since the fragment has no field for this
   * button.
   */
  private View fabRefreshView;

  @UiThread
  public PublicFragment_ViewBinding(final PublicFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // these views fails at bind time.
    target.dataGen = Utils.findRequiredViewAsType(source, R.id.data_gen, "field 'dataGen'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_public, "field 'recyclerView'", LuRecyclerView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout_public, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_refresh, "method 'OnClickFresh'");
    fabRefreshView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a rapid double tap starts one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickFresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of detaching twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataGen = null;
    target.recyclerView = null;
    target.mPtrFrameLayout = null;

    fabRefreshView.setOnClickListener(null);
    fabRefreshView = null;
  }
}
