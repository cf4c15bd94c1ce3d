/*
 * Looks up MainActivity's views by resource id inside a source view tree and stores them in the
 * activity's fields. It also sends clicks on two of those views to the activity's onClick. unbind
 * later clears the same fields and listeners. Every lookup is required, so the layout must already
 * be in place before the constructor runs.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.widget.CustomViewPager;

/**
 * Binds MainActivity's views and routes clicks on imgContribute and rb_video to onClick. unbind
 * reverses this and may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call fail instead of silently doing
   * nothing.
   */
  private MainActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own imgContribute field has
   * been nulled.
   */
  private View viewImgContribute;

  private View viewRbVideo;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so setContentView must have run first or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the string names both the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.img_contribute, "field 'imgContribute' and method 'onClick'");
    // castView checks that the found view is really an ImageView before it is assigned.
    target.imgContribute = Utils.castView(view, R.id.img_contribute, "field 'imgContribute'", ImageView.class);
    viewImgContribute = view;
    // The listener drops a repeat click that arrives before the previous one has been handled,
    // then forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rg_main is only stored and gets no listener.
    target.rg_main = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rg_main'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_video, "field 'rb_video' and method 'onClick'");
    target.rb_video = Utils.castView(view, R.id.rb_video, "field 'rb_video'", RadioButton.class);
    viewRbVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rb_home = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rb_home'", RadioButton.class);
    target.rb_message = Utils.findRequiredViewAsType(source, R.id.rb_message, "field 'rb_message'", RadioButton.class);
    target.rb_mine = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'rb_mine'", RadioButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_main_content, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind reaches here with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgContribute = null;
    target.rg_main = null;
    target.rb_video = null;
    target.rb_home = null;
    target.rb_message = null;
    target.rb_mine = null;
    target.viewPager = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    viewImgContribute.setOnClickListener(null);
    viewImgContribute = null;
    viewRbVideo.setOnClickListener(null);
    viewRbVideo = null;
  }
}
