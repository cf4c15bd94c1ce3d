/*
 * Binds IntroduceMeActivity's views in the ButterKnife style. It assigns et_content and attaches a
 * debouncing click listener to tv_right that forwards to the activity's onClick. It keeps that
 * view so unbind can detach the listener.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class IntroduceMeActivity_ViewBinding implements Unbinder {
  private IntroduceMeActivity target;

  /**
   * Holds the tv_right view so that unbind can remove its listener.
   */
  private View view2131755639;

  @UiThread
  public IntroduceMeActivity_ViewBinding(IntroduceMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroduceMeActivity_ViewBinding(final IntroduceMeActivity target, View source) {
    this.target = target;

    View view;
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    view2131755639 = view;
    // The debouncing listener ignores repeat taps until its posted re-enable runs, so a double tap
    // submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroduceMeActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;

    // Detaching the listener drops the anonymous class that holds the activity.
    view2131755639.setOnClickListener(null);
    view2131755639 = null;
  }
}
