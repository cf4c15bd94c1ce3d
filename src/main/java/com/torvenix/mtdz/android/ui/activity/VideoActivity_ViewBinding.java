/*
 * Connects VideoActivity's view field and back-button click handler to the views in its layout,
 * and undoes both in unbind. The single-argument constructor searches the window's decor view. The
 * click handler calls the activity's onClick through a debounced listener.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View view2131755257;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or if the view is not a RecyclerView.
    target.rcv_video_play = Utils.findRequiredViewAsType(source, R.id.rcv_video_play, "field 'rcv_video_play'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_back_video, "method 'onClick'");
    // The view is kept so that unbind can detach its listener.
    view2131755257 = view;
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
    VideoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv_video_play = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
  }
}
