/*
 * Binds DetailsActivity's views from a source view, by default the window's decor view. It assigns
 * five fields, including the MyLinearLayout root and the comment input row. comments_add is both a
 * field and a click target, whose debounced clicks go to the activity's onClick. unbind nulls
 * every field, detaches the listener, and throws on a second call.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.widget.RelativeLayout.MyLinearLayout;

public class DetailsActivity_ViewBinding implements Unbinder {
  private DetailsActivity target;

  /**
   * Holds the comments_add view apart from the typed field so unbind can remove its listener after
   * the field is nulled.
   */
  private View commentsAddView;

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    this.target = target;

    View view;
    target.detailsConnect = Utils.findRequiredViewAsType(source, R.id.details_connect, "field 'detailsConnect'", RelativeLayout.class);
    target.mainlayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mainlayout'", MyLinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'recyclerView'", RecyclerView.class);
    target.commentsEdit = Utils.findRequiredViewAsType(source, R.id.comments_edit, "field 'commentsEdit'", EditText.class);
    // One lookup serves both the field and the click handler, so the view is fetched untyped first
    // and cast afterwards.
    view = Utils.findRequiredView(source, R.id.comments_add, "field 'commentsAdd' and method 'onClick'");
    // castView makes the field's expected TextView type explicit, so a layout with a different
    // widget under this id is rejected at bind time.
    target.commentsAdd = Utils.castView(view, R.id.comments_add, "field 'commentsAdd'", TextView.class);
    commentsAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsConnect = null;
    target.mainlayout = null;
    target.recyclerView = null;
    target.commentsEdit = null;
    target.commentsAdd = null;

    // The listener is removed after the fields are nulled, so the view no longer calls into the
    // released activity.
    commentsAddView.setOnClickListener(null);
    commentsAddView = null;
  }
}
