/*
 * Binds FindPwdConfigActiviyt's views in the ButterKnife style. It assigns the two password fields
 * and attaches debouncing click listeners to the confirm button and the back image, which forward
 * to FindBuPwd and findpwdexit. It keeps references to both clicked views so that unbind can
 * detach their listeners after the target is released.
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

public class FindPwdConfigActiviyt_ViewBinding implements Unbinder {
  private FindPwdConfigActiviyt target;

  /**
   * Holds the confirm button so that unbind can clear its listener.
   */
  private View view2131755300;

  /**
   * Holds the back image so that unbind can clear its listener.
   */
  private View view2131755433;

  @UiThread
  public FindPwdConfigActiviyt_ViewBinding(FindPwdConfigActiviyt target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdConfigActiviyt_ViewBinding(final FindPwdConfigActiviyt target, View source) {
    this.target = target;

    View view;
    target.etfindpwd1 = Utils.findRequiredViewAsType(source, R.id.et_find_pwd1, "field 'etfindpwd1'", EditText.class);
    target.etfindpwd2 = Utils.findRequiredViewAsType(source, R.id.et_find_pwd2, "field 'etfindpwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_find_button_config, "method 'FindBuPwd'");
    view2131755300 = view;
    // ButterKnife's debouncing listener ignores further clicks until the re-enable it posts to the
    // main thread has run, so a quick double tap calls FindBuPwd only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.FindBuPwd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.findpwd_img_back, "method 'findpwdexit'");
    view2131755433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findpwdexit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdConfigActiviyt target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etfindpwd1 = null;
    target.etfindpwd2 = null;

    // Removing the listeners drops the anonymous classes, which hold the final target, so the
    // views no longer reference the activity.
    view2131755300.setOnClickListener(null);
    view2131755300 = null;
    view2131755433.setOnClickListener(null);
    view2131755433 = null;
  }
}
