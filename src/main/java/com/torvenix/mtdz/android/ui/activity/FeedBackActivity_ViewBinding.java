/*
 * Wires FeedBackActivity's two text inputs and its image view from a source view, by default the
 * window's decor view. img_feedback and tv_right both send their clicks to the activity's single
 * onClick through debouncing listeners, and that method tells them apart by view id. unbind nulls
 * the three fields, removes both listeners, and throws IllegalStateException if called twice.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Kept apart from the typed imgFeedback field so unbind can still reach the view after the field
   * is nulled.
   */
  private View imgFeedbackView;

  /**
   * tv_right has no field on the activity, so this reference is the only handle for removing its
   * listener.
   */
  private View tvRightView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.et_FeedBack = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_FeedBack'", EditText.class);
    // A single lookup backs both the imgFeedback field and its click handler; the cast to
    // SimpleDraweeView follows.
    view = Utils.findRequiredView(source, R.id.img_feedback, "field 'imgFeedback' and method 'onClick'");
    target.imgFeedback = Utils.castView(view, R.id.img_feedback, "field 'imgFeedback'", SimpleDraweeView.class);
    imgFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etFeedbackContactWay = Utils.findRequiredViewAsType(source, R.id.et_feedback_contact_way, "field 'etFeedbackContactWay'", EditText.class);
    // Looked up only for its click, since the activity stores no field for the send text.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    tvRightView = view;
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
    FeedBackActivity target = this.target;
    // Nulling target before clearing makes a repeated unbind fail fast instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_FeedBack = null;
    target.imgFeedback = null;
    target.etFeedbackContactWay = null;

    // Both listeners are detached so that later clicks cannot reach onClick on a finished
    // activity.
    imgFeedbackView.setOnClickListener(null);
    imgFeedbackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
