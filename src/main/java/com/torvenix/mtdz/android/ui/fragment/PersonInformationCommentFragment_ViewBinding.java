/*
 * Wires three views of PersonInformationCommentFragment's inflated layout into its fields by
 * resource id, failing at bind time if any is missing or of the wrong type, and clears them again
 * on unbind.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.torvenix.mtdz.android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PersonInformationCommentFragment_ViewBinding implements Unbinder {
  private PersonInformationCommentFragment target;

  @UiThread
  public PersonInformationCommentFragment_ViewBinding(PersonInformationCommentFragment target,
      View source) {
    this.target = target;

    // The quoted text is used only in the exception message raised when the id is not found or the
    // view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_public, "field 'recyclerView'", LuRecyclerView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout_public, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.data_gen = Utils.findRequiredViewAsType(source, R.id.data_gen, "field 'data_gen'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInformationCommentFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mPtrFrameLayout = null;
    target.data_gen = null;
  }
}
