/*
 * Wires MyFragment's layout views into its fields and sets up their clicks, then undoes both in
 * unbind. The constructor finds each view by resource id under the source view and assigns it to
 * the matching field on the fragment. Six of those views also get a debounced click listener that
 * forwards to the fragment's single onClick(View). Those six views are also kept in this object's
 * own fields, so unbind can detach their listeners after the fragment's fields have been cleared.
 * The constructor runs once per target, and unbind may be called only once after it.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.widget.CustomViewPager;
import com.torvenix.mtdz.android.widget.IconFontTextView;
import com.torvenix.mtdz.android.widget.UserHeadView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings have already
   * been released.
   */
  private MyFragment target;

  /**
   * Kept apart from target.tvMyFragmentLogin so unbind can still reach this view to remove its
   * listener after the fragment field is nulled. The other view fields below do the same for their
   * views.
   */
  private View viewTvMyFragmentLogin;

  private View viewImgMySet;

  private View viewTvEmpirical;

  private View viewTvFan;

  private View viewTvAttention;

  private View viewImgMeUser;

  /**
   * findRequiredView and findRequiredViewAsType throw if the id is missing under source or the
   * view has the wrong type. The quoted text names the field, and for clickable views also the
   * method, in that error.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up once, cast into the fragment field, remembered for
    // unbind, then given its listener.
    View view;
    target.rlMyFragmentName = Utils.findRequiredViewAsType(source, R.id.rl_user_name, "field 'rlMyFragmentName'", RelativeLayout.class);
    target.rlMyFragment2 = Utils.findRequiredViewAsType(source, R.id.rl_my_fragment_2, "field 'rlMyFragment2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_my_fragment_login, "field 'tvMyFragmentLogin' and method 'onClick'");
    target.tvMyFragmentLogin = Utils.castView(view, R.id.tv_my_fragment_login, "field 'tvMyFragmentLogin'", TextView.class);
    viewTvMyFragmentLogin = view;
    // All six clickable views forward to the same target.onClick, so the fragment must tell them
    // apart by the view it receives, for example by its id. DebouncingOnClickListener ignores
    // clicks that arrive before the main thread has finished with the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no type check, as lineRight, lineLeft and statusBar are below.
    target.viewMyFragmentGray = Utils.findRequiredView(source, R.id.view_my_fragment_gray, "field 'viewMyFragmentGray'");
    view = Utils.findRequiredView(source, R.id.img_my_set, "field 'imgMySet' and method 'onClick'");
    // Cast to IconFontTextView. If the layout declares another view type under img_my_set, this
    // call throws.
    target.imgMySet = Utils.castView(view, R.id.img_my_set, "field 'imgMySet'", IconFontTextView.class);
    viewImgMySet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_my_sex, "field 'imgSex'", ImageView.class);
    target.imgCrown = Utils.findRequiredViewAsType(source, R.id.img_crown, "field 'imgCrown'", ImageView.class);
    target.rlMyFragmentCrown = Utils.findRequiredViewAsType(source, R.id.rl_my_fragment_crown, "field 'rlMyFragmentCrown'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_empirical, "field 'tvEmpirical' and method 'onClick'");
    target.tvEmpirical = Utils.castView(view, R.id.tv_empirical, "field 'tvEmpirical'", TextView.class);
    viewTvEmpirical = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fan, "field 'tvFan' and method 'onClick'");
    target.tvFan = Utils.castView(view, R.id.tv_fan, "field 'tvFan'", TextView.class);
    viewTvFan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onClick'");
    target.tvAttention = Utils.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    viewTvAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCrown = Utils.findRequiredViewAsType(source, R.id.tv_crown, "field 'tvCrown'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.lineRight = Utils.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    target.lineLeft = Utils.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.img_me_user, "field 'imgMeUser' and method 'onClick'");
    target.imgMeUser = Utils.castView(view, R.id.img_me_user, "field 'imgMeUser'", UserHeadView.class);
    viewImgMeUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlMyHeadview = Utils.findRequiredViewAsType(source, R.id.rl_my_headview, "field 'rlMyHeadview'", RelativeLayout.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    // The field name and the layout id differ here: vp_my is bound to main_vp_container.
    target.vp_my = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'vp_my'", CustomViewPager.class);
    target.imgAttention = Utils.findRequiredViewAsType(source, R.id.img_attention, "field 'imgAttention'", ImageView.class);
    target.tvAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tvAuthentication'", TextView.class);
    target.tvTile = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTile'", TextView.class);
    // toolbarTitle holds the Toolbar with id toolbar, while tvTile holds the text view with id
    // title_name.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarTitle'", Toolbar.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
  }

  /**
   * Clearing the fields drops the fragment's references into its view tree. Views not cleared here
   * stay reachable from the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call throws instead of doing nothing, because the first call sets target to null on
    // the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMyFragmentName = null;
    target.rlMyFragment2 = null;
    target.tvMyFragmentLogin = null;
    target.viewMyFragmentGray = null;
    target.imgMySet = null;
    target.tvName = null;
    target.imgSex = null;
    target.imgCrown = null;
    target.rlMyFragmentCrown = null;
    target.tvEmpirical = null;
    target.tvFan = null;
    target.tvAttention = null;
    target.tvCrown = null;
    target.tvIntroduction = null;
    target.imgBack = null;
    target.lineRight = null;
    target.lineLeft = null;
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.rootLayout = null;
    target.imgMeUser = null;
    target.rlMyHeadview = null;
    target.tab_layout = null;
    target.vp_my = null;
    target.imgAttention = null;
    target.tvAuthentication = null;
    target.tvTile = null;
    target.toolbarTitle = null;
    target.statusBar = null;

    // Listeners are removed through the views kept here because the fragment's fields are already
    // null. Each anonymous listener captures target, so a listener left attached keeps the
    // fragment reachable from the view.
    viewTvMyFragmentLogin.setOnClickListener(null);
    viewTvMyFragmentLogin = null;
    viewImgMySet.setOnClickListener(null);
    viewImgMySet = null;
    viewTvEmpirical.setOnClickListener(null);
    viewTvEmpirical = null;
    viewTvFan.setOnClickListener(null);
    viewTvFan = null;
    viewTvAttention.setOnClickListener(null);
    viewTvAttention = null;
    viewImgMeUser.setOnClickListener(null);
    viewImgMeUser = null;
  }
}
