/*
 * Wires HomeFragment's layout into its fields. Each required id is looked up and cast to the
 * field's type, and only img_right gets a debouncing click listener that forwards to
 * HomeFragment.onClick. unbind reverses this by nulling every field, detaching that listener and
 * dropping the target, so a second call throws.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.widget.CustomViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Holds the clickable view so unbind can remove the listener it was given.
   */
  private View viewImgRight;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tvNoNetTips = Utils.findRequiredViewAsType(source, R.id.tv_no_net_tips, "field 'tvNoNetTips'", TextView.class);
    target.viewpger_news = Utils.findRequiredViewAsType(source, R.id.viewpger_news, "field 'viewpger_news'", CustomViewPager.class);
    target.ll_title_joke = Utils.findRequiredViewAsType(source, R.id.ll_title_joke, "field 'll_title_joke'", LinearLayout.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // findRequiredView is used instead of findRequiredViewAsType because the raw view is also
    // needed for the listener.
    view = Utils.findRequiredView(source, R.id.img_right, "field 'img_right' and method 'onClick'");
    target.img_right = Utils.castView(view, R.id.img_right, "field 'img_right'", ImageView.class);
    viewImgRight = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.StatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'StatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so unbind can't run twice on the same
    // binding.
    this.target = null;

    target.tvNoNetTips = null;
    target.viewpger_news = null;
    target.ll_title_joke = null;
    target.tab_layout = null;
    target.img_back = null;
    target.rl_title = null;
    target.tv_title = null;
    target.img_right = null;
    target.StatusBar = null;

    viewImgRight.setOnClickListener(null);
    viewImgRight = null;
  }
}
