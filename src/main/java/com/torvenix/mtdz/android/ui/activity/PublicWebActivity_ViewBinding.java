/*
 * Binds PublicWebActivity's content container and progress bar by resource id. The one-argument
 * constructor searches the window's decor view, so it must run after the layout is set. unbind()
 * nulls both fields and clears the target, and a second call throws IllegalStateException.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class PublicWebActivity_ViewBinding implements Unbinder {
  private PublicWebActivity target;

  @UiThread
  public PublicWebActivity_ViewBinding(PublicWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicWebActivity_ViewBinding(PublicWebActivity target, View source) {
    this.target = target;

    // Both lookups throw if their id is missing, so the layout must contain ll_web_content as a
    // LinearLayout and progressBar as a ProgressBar.
    target.ll_web_content = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'll_web_content'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_web_content = null;
    target.progressBar = null;
  }
}
