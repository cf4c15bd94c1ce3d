/*
 * Wires ContributePopupWindow to its layout. The constructor finds each required view in source,
 * stores the five typed fields on the target, and gives all six views a debouncing click listener
 * that forwards to target.onClick; rl_contrbutes is one of the six but has no field. unbind
 * reverses this by clearing the fields and detaching every listener. It can succeed only once,
 * because the nulled target reference serves as its guard.
 */
package com.torvenix.mtdz.android.widget.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class ContributePopupWindow_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; its null state marks the bindings as cleared.
   */
  private ContributePopupWindow target;

  /**
   * This and the following view references are kept only so unbind can remove the listener set on
   * each.
   */
  private View viewTvPicture;

  private View viewTvVideo;

  private View viewTvJokes;

  private View viewTvMx;

  private View viewIvCancels;

  private View viewRlContrbutes;

  /**
   * Must run on the UI thread. findRequiredView throws if an id is absent from source, and
   * castView throws if the view is not of the given class; in both cases the description string
   * appears in the message, so the layout and the field types must agree.
   */
  @UiThread
  public ContributePopupWindow_ViewBinding(final ContributePopupWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_picture, "field 'tvPicture' and method 'onClick'");
    target.tvPicture = Utils.castView(view, R.id.tv_picture, "field 'tvPicture'", TextView.class);
    viewTvPicture = view;
    // The debouncing listener filters rapid repeat clicks, so one quick double tap does not run
    // onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onClick'");
    target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
    viewTvVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jokes, "field 'tvJokes' and method 'onClick'");
    target.tvJokes = Utils.castView(view, R.id.tv_jokes, "field 'tvJokes'", TextView.class);
    viewTvJokes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mx, "field 'tvMx' and method 'onClick'");
    target.tvMx = Utils.castView(view, R.id.tv_mx, "field 'tvMx'", TextView.class);
    viewTvMx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancels, "field 'ivCancels' and method 'onClick'");
    target.ivCancels = Utils.castView(view, R.id.iv_cancels, "field 'ivCancels'", ImageView.class);
    viewIvCancels = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for clicks only; no field on the target holds this view.
    view = Utils.findRequiredView(source, R.id.rl_contrbutes, "method 'onClick'");
    viewRlContrbutes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Overrides must call super. A second call throws, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContributePopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so the guard above rejects any later call.
    this.target = null;

    target.tvPicture = null;
    target.tvVideo = null;
    target.tvJokes = null;
    target.tvMx = null;
    target.ivCancels = null;

    // Removing each listener drops the views' path back into the popup's onClick.
    viewTvPicture.setOnClickListener(null);
    viewTvPicture = null;
    viewTvVideo.setOnClickListener(null);
    viewTvVideo = null;
    viewTvJokes.setOnClickListener(null);
    viewTvJokes = null;
    viewTvMx.setOnClickListener(null);
    viewTvMx = null;
    viewIvCancels.setOnClickListener(null);
    viewIvCancels = null;
    viewRlContrbutes.setOnClickListener(null);
    viewRlContrbutes = null;
  }
}
