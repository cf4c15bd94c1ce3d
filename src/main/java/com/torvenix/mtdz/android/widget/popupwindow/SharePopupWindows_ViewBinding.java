/*
 * Connects SharePopupWindows to its layout in the same way: three views become fields on the
 * target, and eight views get a debouncing click listener that forwards to target.onClick. Only
 * tv_share_collection is both a field and a click source. line_share_pop and ll_share_2 are fields
 * only, and the other seven click sources are referenced only inside this class. unbind clears the
 * three fields and detaches every listener, and a second call throws.
 */
package com.torvenix.mtdz.android.widget.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class SharePopupWindows_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  private SharePopupWindows target;

  /**
   * These eight references exist only so unbind can remove their listeners.
   */
  private View viewTvShareCollection;

  private View viewTvShareWeixin;

  private View viewTvShareWeixinSpace;

  private View viewTvShareQq;

  private View viewTvShareQqSpace;

  private View viewTvShareXinlang;

  private View viewTvShareReport;

  private View viewTvShareCancel;

  /**
   * Must run on the UI thread with the popup's inflated content as source. Every id here is
   * required, so removing any one of them from the layout makes construction throw.
   */
  @UiThread
  public SharePopupWindows_ViewBinding(final SharePopupWindows target, View source) {
    this.target = target;

    View view;
    // Assigned the View just as it was found, with no cast.
    target.line_share_pop = Utils.findRequiredView(source, R.id.line_share_pop, "field 'line_share_pop'");
    view = Utils.findRequiredView(source, R.id.tv_share_collection, "field 'tv_share_collection' and method 'onClick'");
    target.tv_share_collection = Utils.castView(view, R.id.tv_share_collection, "field 'tv_share_collection'", TextView.class);
    viewTvShareCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the LinearLayout cast in one step, and fails if
    // the view is missing or of another class.
    target.ll_share_2 = Utils.findRequiredViewAsType(source, R.id.ll_share_2, "field 'll_share_2'", LinearLayout.class);
    // From here on each view is bound for clicks only, so each description string names just the
    // method.
    view = Utils.findRequiredView(source, R.id.tv_share_weixin, "method 'onClick'");
    viewTvShareWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weixin_space, "method 'onClick'");
    viewTvShareWeixinSpace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'onClick'");
    viewTvShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq_space, "method 'onClick'");
    viewTvShareQqSpace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_xinlang, "method 'onClick'");
    viewTvShareXinlang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_report, "method 'onClick'");
    viewTvShareReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_cancel, "method 'onClick'");
    viewTvShareCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Overrides must call super. The three target fields are cleared first, then each listener is
   * detached.
   */
  @Override
  @CallSuper
  public void unbind() {
    SharePopupWindows target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line_share_pop = null;
    target.tv_share_collection = null;
    target.ll_share_2 = null;

    // Detaching each listener cuts the path from these views back to target.onClick.
    viewTvShareCollection.setOnClickListener(null);
    viewTvShareCollection = null;
    viewTvShareWeixin.setOnClickListener(null);
    viewTvShareWeixin = null;
    viewTvShareWeixinSpace.setOnClickListener(null);
    viewTvShareWeixinSpace = null;
    viewTvShareQq.setOnClickListener(null);
    viewTvShareQq = null;
    viewTvShareQqSpace.setOnClickListener(null);
    viewTvShareQqSpace = null;
    viewTvShareXinlang.setOnClickListener(null);
    viewTvShareXinlang = null;
    viewTvShareReport.setOnClickListener(null);
    viewTvShareReport = null;
    viewTvShareCancel.setOnClickListener(null);
    viewTvShareCancel = null;
  }
}
