/*
 * Binds FindPwdActivity's view fields in the ButterKnife style. Each of the five @BindView fields
 * is looked up by id under a root view, checked against its expected type and assigned. unbind
 * clears the same fields. No click listeners are wired here; the activity sets them itself in
 * bindClickListeners.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    // Uses the window's decor view as the root, so every id in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing from the layout
    // or the view has a different type.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bgs, "field 'mIvBg'", ImageView.class);
    target.mTvdesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvdesc'", TextView.class);
    target.mBuLogin = Utils.findRequiredViewAsType(source, R.id.find_bus_login, "field 'mBuLogin'", TextView.class);
    target.et_findphone = Utils.findRequiredViewAsType(source, R.id.find_et_phone, "field 'et_findphone'", EditText.class);
    target.et_findpwd = Utils.findRequiredViewAsType(source, R.id.find_et_pwd, "field 'et_findpwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdActivity target = this.target;
    // target is cleared first, so a second unbind finds null and throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mTvdesc = null;
    target.mBuLogin = null;
    target.et_findphone = null;
    target.et_findpwd = null;
  }
}
