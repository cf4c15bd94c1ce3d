/*
 * Fills MessageFragment's three bound view fields from a root view and clears them again on
 * unbind. ButterKnife's required-view lookups throw when a view with the given id is absent or has
 * the wrong type.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.widget.CustomViewPager;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.messageTab = Utils.findRequiredViewAsType(source, R.id.tl_message, "field 'messageTab'", TabLayout.class);
    target.messageViewPager = Utils.findRequiredViewAsType(source, R.id.vp_message, "field 'messageViewPager'", CustomViewPager.class);
    // StatusBar is bound as a plain View with no cast, unlike the two fields above.
    target.StatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'StatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // unbind works only once; the first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTab = null;
    target.messageViewPager = null;
    target.StatusBar = null;
  }
}
