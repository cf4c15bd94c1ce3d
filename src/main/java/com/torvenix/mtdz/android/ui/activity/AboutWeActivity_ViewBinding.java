/*
 * Binds the four TextView fields of AboutWeActivity from a view tree and sets them back to null on
 * unbind.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class AboutWeActivity_ViewBinding implements Unbinder {
  private AboutWeActivity target;

  @UiThread
  public AboutWeActivity_ViewBinding(AboutWeActivity target) {
    // Uses the window's decor view as the root, so the IDs are searched across the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutWeActivity_ViewBinding(AboutWeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an ID is absent or the view is not a TextView, so binding
    // fails on any layout mismatch.
    target.tv_Customer_service_telephone = Utils.findRequiredViewAsType(source, R.id.tv_Customer_service_telephone, "field 'tv_Customer_service_telephone'", TextView.class);
    target.about_version = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'about_version'", TextView.class);
    target.tv_www = Utils.findRequiredViewAsType(source, R.id.tv_www, "field 'tv_www'", TextView.class);
    target.tv_wixin = Utils.findRequiredViewAsType(source, R.id.tv_wixin, "field 'tv_wixin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutWeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_Customer_service_telephone = null;
    target.about_version = null;
    target.tv_www = null;
    target.tv_wixin = null;
  }
}
