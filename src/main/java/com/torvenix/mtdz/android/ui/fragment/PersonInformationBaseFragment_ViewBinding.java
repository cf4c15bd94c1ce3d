/*
 * Fills the three view fields of PersonInformationBaseFragment from a root view and clears them
 * again; unbind nulls them and throws if called a second time.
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

public class PersonInformationBaseFragment_ViewBinding implements Unbinder {
  private PersonInformationBaseFragment target;

  @UiThread
  public PersonInformationBaseFragment_ViewBinding(PersonInformationBaseFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or of another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_public, "field 'recyclerView'", LuRecyclerView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout_public, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.data_gen = Utils.findRequiredViewAsType(source, R.id.data_gen, "field 'data_gen'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInformationBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.recyclerView = null;
    target.mPtrFrameLayout = null;
    target.data_gen = null;
  }
}
