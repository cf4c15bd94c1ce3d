/*
 * Binds the views of a PersonActivity layout to the activity's fields by resource id, and makes
 * six of them forward clicks to the activity's one onClick(View) handler. The two-argument
 * constructor does every lookup against a source view. The one-argument form searches the window's
 * decor view instead, so it must run after the activity's layout is set. unbind() reverses the
 * work: it nulls every bound field, detaches the six click listeners and clears the target, so it
 * can succeed only once.
 */
package com.torvenix.mtdz.android.ui.activity;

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

public class PersonActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private PersonActivity target;

  /**
   * This field and the five like it keep the clickable views apart from the target's typed fields,
   * so unbind can still reach them to remove listeners after those fields are nulled.
   */
  private View imgBackView;

  private View tvFanView;

  private View tvAttentionView;

  private View tvEmpiricalView;

  private View imgMySetView;

  private View imgAttentionView;

  @UiThread
  public PersonActivity_ViewBinding(PersonActivity target) {
    // The whole window is the search root, so this constructor must be called after
    // setContentView, or the required lookups below will not find their ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonActivity_ViewBinding(final PersonActivity target, View source) {
    this.target = target;

    // Scratch variable for each clickable view: it is looked up untyped once, cast into the target
    // field, kept in the matching *View field, then given its listener.
    View view;
    // Each required lookup throws IllegalStateException if the id is missing from source; the
    // quoted text names the field in that error message.
    target.tvMyFragmentLogin = Utils.findRequiredViewAsType(source, R.id.tv_my_fragment_login, "field 'tvMyFragmentLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Butter Knife's DebouncingOnClickListener suppresses rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same target.onClick, so the activity has to tell the buttons
        // apart by v.getId().
        target.onClick(v);
      }
    });
    // Field names do not always follow their ids: toolbar goes into toolbarTitle, title_name into
    // tvTile, and rl_user_name into rlMyFragmentName.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarTitle'", Toolbar.class);
    target.imgMeUser = Utils.findRequiredViewAsType(source, R.id.img_me_user, "field 'imgMeUser'", UserHeadView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgMySex = Utils.findRequiredViewAsType(source, R.id.img_my_sex, "field 'imgMySex'", ImageView.class);
    target.imgCrown = Utils.findRequiredViewAsType(source, R.id.img_crown, "field 'imgCrown'", ImageView.class);
    target.tvCrown = Utils.findRequiredViewAsType(source, R.id.tv_crown, "field 'tvCrown'", TextView.class);
    target.tvAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tvAuthentication'", TextView.class);
    target.tvTile = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fan, "field 'tvFan' and method 'onClick'");
    target.tvFan = Utils.castView(view, R.id.tv_fan, "field 'tvFan'", TextView.class);
    tvFanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onClick'");
    target.tvAttention = Utils.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    tvAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_empirical, "field 'tvEmpirical' and method 'onClick'");
    target.tvEmpirical = Utils.castView(view, R.id.tv_empirical, "field 'tvEmpirical'", TextView.class);
    tvEmpiricalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.rlMyFragment2 = Utils.findRequiredViewAsType(source, R.id.rl_my_fragment_2, "field 'rlMyFragment2'", RelativeLayout.class);
    target.rlMyHeadview = Utils.findRequiredViewAsType(source, R.id.rl_my_headview, "field 'rlMyHeadview'", RelativeLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'toolbarTab'", TabLayout.class);
    target.mainVpContainer = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'mainVpContainer'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_my_set, "field 'imgMySet' and method 'onClick'");
    target.imgMySet = Utils.castView(view, R.id.img_my_set, "field 'imgMySet'", IconFontTextView.class);
    imgMySetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlMyFragmentCrown = Utils.findRequiredViewAsType(source, R.id.rl_my_fragment_crown, "field 'rlMyFragmentCrown'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_attention, "field 'imgAttention' and method 'onClick'");
    target.imgAttention = Utils.castView(view, R.id.img_attention, "field 'imgAttention'", ImageView.class);
    imgAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlMyFragmentName = Utils.findRequiredViewAsType(source, R.id.rl_user_name, "field 'rlMyFragmentName'", RelativeLayout.class);
    // lineRight, lineLeft and statusBar are bound as plain View with no cast, so any view type
    // under these ids is accepted.
    target.lineRight = Utils.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    target.lineLeft = Utils.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CoordinatorLayout.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonActivity target = this.target;
    // A second call lands here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so any later call hits the guard above.
    this.target = null;

    target.tvMyFragmentLogin = null;
    target.imgBack = null;
    target.toolbarTitle = null;
    target.imgMeUser = null;
    target.tvName = null;
    target.imgMySex = null;
    target.imgCrown = null;
    target.tvCrown = null;
    target.tvAuthentication = null;
    target.tvTile = null;
    target.tvFan = null;
    target.tvAttention = null;
    target.tvEmpirical = null;
    target.tvIntroduction = null;
    target.rlMyFragment2 = null;
    target.rlMyHeadview = null;
    target.collapsingToolbarLayout = null;
    target.toolbarTab = null;
    target.mainVpContainer = null;
    target.imgMySet = null;
    target.rlMyFragmentCrown = null;
    target.imgAttention = null;
    target.rlMyFragmentName = null;
    target.lineRight = null;
    target.lineLeft = null;
    target.appBarLayout = null;
    target.rootLayout = null;
    target.statusBar = null;

    // Listeners are removed through the kept views because the target's fields are already null.
    // Each listener captures target, so leaving one in place would keep the activity reachable
    // from that view.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvFanView.setOnClickListener(null);
    tvFanView = null;
    tvAttentionView.setOnClickListener(null);
    tvAttentionView = null;
    tvEmpiricalView.setOnClickListener(null);
    tvEmpiricalView = null;
    imgMySetView.setOnClickListener(null);
    imgMySetView = null;
    imgAttentionView.setOnClickListener(null);
    imgAttentionView = null;
  }
}
