/*
 * Wires CheckFragment's views from the inflated layout. Each required id is looked up and cast
 * into the matching field, and img_back gets a debouncing click listener that forwards to
 * CheckFragment.onClick. unbind clears every field and that listener, so the fragment keeps no
 * views after teardown.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class CheckFragment_ViewBinding implements Unbinder {
  private CheckFragment target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View viewImgBack;

  @UiThread
  public CheckFragment_ViewBinding(final CheckFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onClick'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    viewImgBack = view;
    // Only img_back's click is wired here; the guide's tip text gets its listener in
    // CheckFragment.createTipsView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rcv_check = Utils.findRequiredViewAsType(source, R.id.rcv_check, "field 'rcv_check'", RecyclerViewPager.class);
    target.ll_check_main = Utils.findRequiredViewAsType(source, R.id.ll_check_main, "field 'll_check_main'", LinearLayout.class);
    target.StatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'StatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.rl_title = null;
    target.tv_title = null;
    target.rcv_check = null;
    target.ll_check_main = null;
    target.StatusBar = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
